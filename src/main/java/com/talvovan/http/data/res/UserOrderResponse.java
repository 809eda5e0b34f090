/*
 * Combines a user's order summary with their paged practice records, so one object carries both
 * the UserOrderCountResponse totals and the UserOrderExerciseRecordsResponse page.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

public class UserOrderResponse implements HttpResponseInterface {


    /**
     * orderCount : {"roadTimes":10,"siteTimes":3,"payMoney":927,"userId":21}
     * exerciseRecords : {"nextPage":1,"previousPage":0,"result":[{"orderId":31,"orderStatus":"4","payMoney":300,"siteId":11,"siteName":"站点2","exerciseTime":1516777200000,"scheduleTypeName":"点名上车","scheduleId":12,"scheduleTypeCode":"0x2e8","driverId":102,"userId":11},{"orderId":46,"orderStatus":"4","payMoney":300,"siteId":0,"siteName":"线路名称：垂直","exerciseTime":1519257600000,"scheduleTypeName":"点名上车","scheduleId":12,"scheduleTypeCode":"0x2e8","driverId":110,"userId":21}],"pageNo":1,"pageSize":10,"rows":2,"totalCount":2,"totalPage":1,"start":0}
     */


    public UserOrderCountResponse orderCount;
    /**
     * Either part can be null on its own when only one was set, so check each before reading its
     * fields.
     */
    public UserOrderExerciseRecordsResponse exerciseRecords;

}
