/*
 * Paged search whose maxDistance defaults to 60. sortObject is final and fixed at distance
 * ascending, so instances cannot change the order.
 */
package com.talvovan.http.data.req;

public class DriverListRequest extends BasePageRequest {


    public Long siteId;
    public Long userId;
    public Double latitude;
    public Double longitude;
    public Integer subjectCode;
    public String keyword;
    public Integer maxDistance = 60;
    public final String sortObject = "distance:asc";
}
