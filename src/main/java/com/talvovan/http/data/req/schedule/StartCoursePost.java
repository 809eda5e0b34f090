package com.talvovan.http.data.req.schedule;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 处理排课
 */
public class StartCoursePost extends BaseLoginRequest {

    // 科目
    public Integer subjectCode;
}
