/*
 * Plain holder of one check's results: six ints and two strings, each with a getter that returns
 * the field and a setter that stores its argument unchecked. Until they are set, the ints read 0
 * and the strings null.
 */
package com.example.mideaoem.model;

public class CheckDetails {

    /**
     * checkNum and normNum are set independently, and nothing here keeps normNum at or below
     * checkNum or derives either from the fault counts.
     */
    private int checkNum;
    private int normNum;
    private int seriousFault;
    private int generalFailure;
    private int minorFault;
    private int proposeAction;
    private String proposeDes;
    /**
     * Kept as whatever text the setter is given; nothing here parses it or formats it as a time.
     */
    private String lastCheckTime;

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public int getNormNum() {
        return normNum;
    }

    public void setNormNum(int normNum) {
        this.normNum = normNum;
    }

    public int getSeriousFault() {
        return seriousFault;
    }

    public void setSeriousFault(int seriousFault) {
        this.seriousFault = seriousFault;
    }

    public int getGeneralFailure() {
        return generalFailure;
    }

    public void setGeneralFailure(int generalFailure) {
        this.generalFailure = generalFailure;
    }

    public int getMinorFault() {
        return minorFault;
    }

    public void setMinorFault(int minorFault) {
        this.minorFault = minorFault;
    }

    public int getProposeAction() {
        return proposeAction;
    }

    public void setProposeAction(int proposeAction) {
        this.proposeAction = proposeAction;
    }

    public String getProposeDes() {
        return proposeDes;
    }

    public void setProposeDes(String proposeDes) {
        this.proposeDes = proposeDes;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
