/*
 * Paged site search filters; unset wrapper fields stay null, while the distance limit and sort
 * order start with defaults.
 */
package com.talvovan.http.data.req;

public class SiteKeyWardsRequest extends BasePageRequest {
    public Integer cityCode;
    public String keyword;
    public Double longitude;
    public Double latitude;
    public Integer siteSubType;
    public Integer siteType;
    public Integer maxDistance = 100 ;
    /**
     * Sort string in field:direction form, defaulting to ascending by distance.
     */
    public String sortObject = "distance:asc";
    public Long driverId;
    public Integer examFlag; // 站点是否支持考试：0不支持，1支持
    public Integer driverFlag; // 站点是否支持学车：0不支持，1支持
}
