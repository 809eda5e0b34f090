package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Marks this as an ORMLite table so a weather record can be stored locally. With no tableName
 * given, ORMLite derives the name from the class.
 */
@DatabaseTable
public class WeatherResponse implements HttpResponseInterface {

    /**
     * id : 1
     * cityCode : 350200
     * cityName : 厦门
     * day : 2018-02-04星期一
     * date : 1517673600
     * high : 22
     * low : 20
     * text : 多云
     * code : 4
     * remark : 2018年02月04日 厦门 多云 温度：18℃~22℃，东北风总报
     * cityNameEn : Xiamen
     * img : http://api.tianapi.com/txapi/weather/images/4.png
     * createTime : 1516887284332
     * serialVersionUID : 1
     */

    @DatabaseField
    public long id;
    @DatabaseField
    public String cityCode;
    @DatabaseField
    public String cityName;
    @DatabaseField
    public String day;
    /**
     * date is 10-digit seconds (1517673600), while createTime is 13-digit milliseconds
     * (1516887284332).
     */
    @DatabaseField
    public long date;
    @DatabaseField
    public int high;
    @DatabaseField
    public int low;
    @DatabaseField
    public String text;
    @DatabaseField
    public int code;
    @DatabaseField
    public String remark;
    @DatabaseField
    public String cityNameEn;
    @DatabaseField
    public String img;
    @DatabaseField
    public long createTime;
    /**
     * An instance field filled from the response, not the static constant that Java serialization
     * reads.
     */
    public long serialVersionUID;

}
