package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

/**
 * 站点列表
 */

public class SiteResponse implements HttpResponseInterface {


    /**
     * siteId : 2陪同人员
     * siteName : 中年男人
     * siteLongitude : 98.808305533478
     * srType:1
     * siteSubType:1
     * siteLatitude : 102.83183866368892
     * siteAddr : 哦啊爱爱
     * siteProvinceCode : 110000
     * siteProvinceName : 北京
     * siteCityCode : 110000
     * siteCityName : 北京
     * siteAreaCode : 110000
     * siteAreaName : 北京
     * siteAvatar : http://pic30.photophoto.cn/20130411/1204121029902741_m.jpg
     * createTime : 1516788758000
     * siteStatus : 1
     * siteTag : 哦啊爱爱,多些几个字符看看
     * siteStar : 5
     * userId : 2
     * driverNum : 6
     */

    public long siteId;
    public String siteName;
    /**
     * Longitude and latitude are primitive doubles, so a response without them leaves 0.0 rather
     * than null.
     */
    public double siteLongitude;
    public int siteType;
    public int siteSubType;
    public double siteLatitude;
    public String siteAddr;
    public String siteProvinceCode;
    public String siteProvinceName;
    public String siteCityCode;
    public String siteCityName;
    public String siteAreaCode;
    public String siteAreaName;
    public String siteAvatar;
    public long createTime;
    public int siteStatus;
    public String siteTag;
    /**
     * An int here, while SiteItemResponse keeps the rating as a float. Copying between the two
     * drops the fraction, e.g. 4.5 becomes 4.
     */
    public int siteStar;
    public int driverNum;


}
