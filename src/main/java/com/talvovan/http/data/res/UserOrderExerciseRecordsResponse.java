/*
 * Represents one page of a user's practice records: the paging counters give position and totals,
 * and result holds this page's entries as UserOrderResultResponse items.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

import java.util.List;

/**
 * 练车记录
 */
public class UserOrderExerciseRecordsResponse implements HttpResponseInterface {
    /**
     * nextPage : 1
     * previousPage : 0
     * result : [{"orderId":31,"orderStatus":"4","payMoney":300,"siteId":11,"siteName":"站点2","exerciseTime":1516777200000,"scheduleTypeName":"点名上车","scheduleId":12,"scheduleTypeCode":"0x2e8","driverId":102,"userId":11},{"orderId":46,"orderStatus":"4","payMoney":300,"siteId":0,"siteName":"线路名称：垂直","exerciseTime":1519257600000,"scheduleTypeName":"点名上车","scheduleId":12,"scheduleTypeCode":"0x2e8","driverId":110,"userId":21}]
     * pageNo : 1
     * pageSize : 10
     * rows : 2
     * totalCount : 2
     * totalPage : 1
     * start : 0
     */

    public int nextPage;
    public int previousPage;
    public int pageNo;
    public int pageSize;
    public int rows;
    public int totalCount;
    public int totalPage;
    public int start;
    /**
     * Stays null when no list was assigned, so a missing list and an empty page are different
     * cases to check before iterating.
     */
    public List<UserOrderResultResponse> result;

}
