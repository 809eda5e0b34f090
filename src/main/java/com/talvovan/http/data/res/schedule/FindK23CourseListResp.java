/*
 * Describes one instructor's course offering for a subject: driver name and id, the training site
 * in BaseSiteVO, and the bookable time slots in baseScheduleVOList. Both nested classes are inner
 * classes that implement Serializable, so each instance is tied to its enclosing response.
 */
package com.talvovan.http.data.res.schedule;

import com.talvovan.http.data.res.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FindK23CourseListResp extends  BaseResponse {
    /**
     * subjectTypeCode : 1
     * subjectTypeName : string
     * driverName : string
     * driverId : 1
     * baseSiteVO : {"siteId":1,"siteName":"string","siteAddr":"string","siteLatitude":1,"siteLongitude":1,"siteStar":1}
     * baseScheduleVOList : [{"scheduleId":1,"scheduleDate":"string","scheduleStartTime":1,"scheduleEndTime":1,"schedulePrice":1,"scheduleMaxNum":1,"scheduleMinNum":1,"scheduleCurrentNum":1,"status":"string","startTime":"string","endTime":"string","expire":true}]
     */

    public Integer subjectTypeCode;
    public String driverName;
    public Long driverId;
    public BaseSiteVO baseSiteVO;
    public List<BaseScheduleVO> baseScheduleVOList;
    public String subjectTypeName;

    public class BaseScheduleVO implements Serializable {
        /**
         * scheduleId : 1
         * scheduleDate : string
         * scheduleStartTime : 1
         * scheduleEndTime : 1
         * schedulePrice : 1
         * scheduleMaxNum : 1
         * scheduleMinNum : 1
         * scheduleCurrentNum : 1
         * status : string
         * startTime : string
         * endTime : string
         * expire : true
         */

        public Long scheduleId;
        public String scheduleDate;
        /**
         * Primitive long, so it reads 0 when unset, as does scheduleEndTime; the boxed Integer
         * fields below stay null instead.
         */
        public long scheduleStartTime;
        public long scheduleEndTime;
        public Integer schedulePrice;
        public Integer scheduleMaxNum;
        public Integer scheduleMinNum;
        public Integer scheduleCurrentNum;
        public String status;
        /**
         * String forms of the start and end, kept alongside the numeric scheduleStartTime and
         * scheduleEndTime.
         */
        public String startTime;
        public String endTime;
        /**
         * Primitive boolean, so a missing value reads as false.
         */
        public boolean expire;

    }

    public class BaseSiteVO implements Serializable{
        /**
         * siteId : 1
         * siteName : string
         * siteAddr : string
         * siteLatitude : 1
         * siteLongitude : 1
         * siteStar : 1
         */

        public Long siteId;
        public String siteName;
        public String siteAddr;
        /**
         * Boxed Float coordinates, null when not supplied.
         */
        public Float siteLatitude;
        public Float siteLongitude;
        /**
         * Boxed, so a missing star rating is null rather than 0.
         */
        public Integer siteStar;

    }
}
