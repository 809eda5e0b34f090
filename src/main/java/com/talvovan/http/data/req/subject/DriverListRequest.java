package com.talvovan.http.data.req.subject;

/**
 * 驾校超市-教练列表: 在通用教练列表条件上增加报名手机号和教学条件
 */
public class DriverListRequest extends com.talvovan.http.data.req.DriverListRequest {

    // 已报名学员的手机号
    public Long userTel;
    // 教学类型
    public Integer teachingType;
    // 教练类型
    public Integer driverType;
    // 教学状态
    public Integer teachingStatus;
}
