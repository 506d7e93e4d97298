/*
 * Pairs an int dateKey with a double elecValue; Elec keeps a list of these.
 */
package com.branoro.api.model;

public class QueryElecCell {

    private int dateKey;
    private double elecValue;

    public int getDateKey() {
        return dateKey;
    }

    public void setDateKey(int dateKey) {
        this.dateKey = dateKey;
    }

    public double getElecValue() {
        return elecValue;
    }

    public void setElecValue(double elecValue) {
        this.elecValue = elecValue;
    }
}
