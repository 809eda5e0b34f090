/*
 * Holds one instructor's profile for display: avatar, car, contact, sex, order count, teaching
 * age, rating, and a list of evaluation tags with their counts.
 */
package com.talvovan.http.data.res.subject;

import com.talvovan.http.api.data.HttpResponseInterface;

import java.util.List;

/**
 * 获取该教练的数据
 */
public class DriverIndexRes implements HttpResponseInterface {
    /**
     * avatar : string
     * driverCarName : string
     * driverId : 0
     * driverMobile : 0
     * driverName : string
     * driverSex : 0
     * orderNum : 0
     * score : 0
     * trainingSchoolName : string
     * evaluateTagVOList : [{"count":0,"tagName":"string"}]
     */

    public String dirverCarNumber;
    public String driverAvatar;
    public String driverCarName;
    public long driverId;
    public long driverMobile;
    public String driverName;
    public int driverSex;
    public int orderNum;
    public int driverTeachAge;
    /**
     * Kept as a float, so fractional ratings such as 4.5 are preserved.
     */
    public float score;
    public String trainingSchoolName;
    /**
     * Each EvaluateTagVO pairs a tag name with its count.
     */
    public List<EvaluateTagVO> evaluateTagVOList;


    public class EvaluateTagVO {
        /**
         * count : 0
         * tagName : string
         */

        public int count;
        public String tagName;


    }
}
