/*
 * Holds electricity totals as doubles and a list of QueryElecCell; the list starts empty rather
 * than null.
 */
package com.example.mideaoem.model;

import java.util.List;

public class Elec {

    private double totalValue;
    private double totalHour;
    private List<QueryElecCell> cells = new java.util.ArrayList<QueryElecCell>();

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }

    public List<QueryElecCell> getCells() {
        return cells;
    }

    /**
     * Stores the caller's list itself rather than a copy, and accepts null.
     */
    public void setCells(List<QueryElecCell> cells) {
        this.cells = cells;
    }
}
