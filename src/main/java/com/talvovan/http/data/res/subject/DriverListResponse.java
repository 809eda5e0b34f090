package com.talvovan.http.data.res.subject;

import com.talvovan.basic.AdapterData;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.data.res.BaseResponse;

/**
 * 获取教练的列表信息
 */
public class DriverListResponse extends BaseResponse implements AdapterData {

    /**
     * id: 1
     * alias: string
     * mobile: string
     * sex: 0
     * age: 17
     * siteName: 一二教练场
     * siteId: 12
     * carName:
     * appoType: 科一
     * service:
     * score: 4.0
     * orderNum: 23
     * passRate: 38.1%
     * carNumber: 奥迪carnumber
     * authStatus:认证状态, 0：未认证；1：已认证；2未通过
     * driverLevel：教练等级 0,1,2,3,5
     */

    public long id;//教练id
    public String alias;//教练的名字
    public String mobile;//教练手机号
    public int sex;//取值0或者1
    public int age;//17  教练年龄
    public String siteName;//	 一二教练场 教练场名字
    /**
     * siteId is boxed and may be null, unlike the primitive id.
     */
    public Long siteId;//教练场id
    public String carName;//	车型
    public SubjectStatus appoType;//  科一
    public String service;//:
    public float score;//	4.0   教练的评分
    public int orderNum;//   23   订单数
    /**
     * passRate is display text such as 38.1%, so turning it into a number means stripping the
     * percent sign first.
     */
    public String passRate;//: 38.1%
    public String carNumber;//	 奥迪carnumber
    public double latitude;//纬度
    public double longitude;//经度
    public double distance;
    //认证状态, 0：未认证；1：已认证；2未通过
    public int authStatus;
    public String avatar;
    //教练等级 0,1,2,3,5
    public int driverLevel;
    //教练教龄
    public int driverTeachAge;
}
