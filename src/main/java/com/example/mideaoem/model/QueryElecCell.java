/*
 * An int date key and an electricity value held as text.
 */
package com.example.mideaoem.model;

public class QueryElecCell {

    private int dateKey;
    private String elecValue;

    public int getDateKey() {
        return dateKey;
    }

    public void setDateKey(int dateKey) {
        this.dateKey = dateKey;
    }

    public String getElecValue() {
        return elecValue;
    }

    /**
     * Takes a double but stores String.valueOf of it, so 2 is stored as "2.0" and 1.5 as "1.5".
     */
    public void setElecValue(double elecValue) {
        this.elecValue = String.valueOf(elecValue);
    }
}
