/*
 * Serializable holder for one curve: status, type and mode ints plus ten int points, value0 to
 * value9. Points can be set one at a time or all at once from a float array, and status and type
 * also accept decimal strings. No serialVersionUID is declared, so the runtime derives one from
 * the class shape, and adding or renaming a field stops older serialized copies from being read
 * back.
 */
package com.branoro.api.model;

import java.io.Serializable;

public class CurveSleep implements Serializable {

    private int curveStatus;
    private int curveType;
    private int curveMode;
    private int value0;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int value5;
    private int value6;
    private int value7;
    private int value8;
    private int value9;

    public int getCurveStatus() {
        return curveStatus;
    }

    public void setCurveStatus(int curveStatus) {
        this.curveStatus = curveStatus;
    }

    public int getCurveType() {
        return curveType;
    }

    public void setCurveType(int curveType) {
        this.curveType = curveType;
    }

    public int getCurveMode() {
        return curveMode;
    }

    public void setCurveMode(int curveMode) {
        this.curveMode = curveMode;
    }

    public int getValue0() {
        return value0;
    }

    public void setValue0(int value0) {
        this.value0 = value0;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getValue5() {
        return value5;
    }

    public void setValue5(int value5) {
        this.value5 = value5;
    }

    public int getValue6() {
        return value6;
    }

    public void setValue6(int value6) {
        this.value6 = value6;
    }

    public int getValue7() {
        return value7;
    }

    public void setValue7(int value7) {
        this.value7 = value7;
    }

    public int getValue8() {
        return value8;
    }

    public void setValue8(int value8) {
        this.value8 = value8;
    }

    public int getValue9() {
        return value9;
    }

    public void setValue9(int value9) {
        this.value9 = value9;
    }

    /**
     * Parses decimal text, so "2" stores 2; null, blank or non-numeric input throws
     * NumberFormatException and leaves the old value in place.
     */
    public void setCurveStatus(String curveStatus) {
        this.curveStatus = Integer.parseInt(curveStatus);
    }

    /**
     * Parses the same way as the string status setter: "07" stores 7, while " 07" with a leading
     * space throws.
     */
    public void setCurveType(String curveType) {
        this.curveType = Integer.parseInt(curveType);
    }

    /** Sets value0..value9 from the ten points of a curve. */
    public void setValues(float[] values) {
        // The int cast truncates each float toward zero, so 23.9 becomes 23 and -1.5 becomes -1.
        // The array needs at least ten elements; otherwise ArrayIndexOutOfBoundsException is
        // thrown after the earlier points were already set. Elements past index 9 are ignored.
        value0 = (int) values[0];
        value1 = (int) values[1];
        value2 = (int) values[2];
        value3 = (int) values[3];
        value4 = (int) values[4];
        value5 = (int) values[5];
        value6 = (int) values[6];
        value7 = (int) values[7];
        value8 = (int) values[8];
        value9 = (int) values[9];
    }
}
