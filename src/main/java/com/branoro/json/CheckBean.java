package com.branoro.json;

/**
 * The AC self-check summary as the server gives it.
 */
public class CheckBean {
    /**
     * Counts as given. Nothing here checks that they add up.
     */
    public int checkNum;
    public int normNum;
    public int seriousFault;
    public int generalFailure;
    public int minorFault;
    public String proposeDes;
    public String proposeAction;
}
