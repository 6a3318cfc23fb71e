/*
 * Holds one call-log entry as strings given to the constructor. country is not a constructor
 * argument, so it stays null.
 */
package com.selvotec.whoiscaller.layout.callLog;

public class CallLogModel {
    private String callName;
    private String callNumber;
    private String dateString;
    private String callType;
    /**
     * The new-call flag is kept as a string, like every other field here.
     */
    private String isCallNew;
    private String duration;
    private String country;

    public CallLogModel(String callName, String callNumber, String dateString, String callType, String isCallNew, String duration) {

        this.callName = callName;
        this.callNumber = callNumber;
        this.dateString = dateString;
        this.callType = callType;
        this.isCallNew = isCallNew;
        this.duration = duration;
    }


}
