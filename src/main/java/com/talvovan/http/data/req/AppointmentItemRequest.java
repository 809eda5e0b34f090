/*
 * Holds one schedule slot's details as public String fields. They are filled either one by one
 * after the no-argument constructor or all at once through the twelve-argument one. Every value,
 * including the counts and the price, is a String, so no parsing or range check happens here.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class AppointmentItemRequest implements HttpRequestInterface {

    public String scheduleId;
    public String driverId;
    public String driverName;
    public String subjectCode;
    public String subjectName;
    public String scheduleStartTime;
    public String scheduleEndTime;
    public String subjectTypeCode;
    public String subjectTypeName;
    public String scheduleCurrentNum;
    public String scheduleMaxNum;
    public String schedulePrice;

    public AppointmentItemRequest() {
        super();
    }

    /**
     * Arguments are assigned in the same order as the field declarations. Because all twelve are
     * Strings, swapping two at a call site still compiles without any error.
     */
    public AppointmentItemRequest(String scheduleId, String driverId, String driverName, String subjectCode, String subjectName,
                                  String scheduleStartTime, String scheduleEndTime, String subjectTypeCode, String subjectTypeName,
                                  String scheduleCurrentNum, String scheduleMaxNum, String schedulePrice) {
        super();
        this.scheduleId = scheduleId;
        this.driverId = driverId;
        this.driverName = driverName;
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
        this.scheduleStartTime = scheduleStartTime;
        this.scheduleEndTime = scheduleEndTime;
        this.subjectTypeCode = subjectTypeCode;
        this.subjectTypeName = subjectTypeName;
        this.scheduleCurrentNum = scheduleCurrentNum;
        this.scheduleMaxNum = scheduleMaxNum;
        this.schedulePrice = schedulePrice;
    }

}
