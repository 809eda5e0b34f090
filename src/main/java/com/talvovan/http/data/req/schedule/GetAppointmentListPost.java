package com.talvovan.http.data.req.schedule;

import com.talvovan.http.data.req.BasePageRequest;

/**
 * 获取预约列表(分页)
 */
public class GetAppointmentListPost extends BasePageRequest {

    // 科目
    public Integer subjectCode;
}
