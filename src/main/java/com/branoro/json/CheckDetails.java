package com.branoro.json;

/**
 * One checked item of the AC self-check as the server gives it.
 */
public class CheckDetails {
    public String parameterName;
    public int realValue;
    public int minValue;
    public int maxValue;
    /**
     * A number from the server. Its meaning is not set here.
     */
    public int status;
}
