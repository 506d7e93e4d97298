/*
 * Plain holder for one checked parameter: its name, the measured realValue, the minValue to
 * maxValue bounds and an int status. Setters store values as given. Nothing here compares
 * realValue with the bounds or derives status from them, so whoever fills the object must keep
 * them consistent.
 */
package com.branoro.api.model;

public class AcCheckItemDetails {

    private String parameterName;
    private int realValue;
    private int minValue;
    private int maxValue;
    private int status;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getRealValue() {
        return realValue;
    }

    public void setRealValue(int realValue) {
        this.realValue = realValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
