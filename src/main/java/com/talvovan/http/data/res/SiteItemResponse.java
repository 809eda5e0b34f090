/*
 * Holds one site's location, region codes and names, avatar, status, tags, rating and counts, and
 * returns the site name as the item value when the object is used as a selectable entry.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;
import com.talvovan.http.api.data.HttpResponseInterface;
import com.solbedor.c.widget.SingleDialog;

/**
 * 站点列表
 */

public class SiteItemResponse implements HttpResponseInterface, AdapterData, SingleDialog.OnItem {


    /**
     * id : 2
     * siteLongitude : 98.808305533478
     * siteLatitude : 102.83183866368892
     * siteName : 中年男人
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
     * siteStar :
     */

    public Long id;
    public double siteLongitude;
    public double siteLatitude;
    public String siteName;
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
     * A float, so a missing rating stays 0.0 rather than null.
     */
    public float siteStar;
    public int driverNum;
    public double distance;

    /**
     * Returns siteName unchanged, so an entry shows null when the name was not set; no other field
     * is used here.
     */
    @Override
    public CharSequence getItmeValue() {
        return siteName;
    }
}
