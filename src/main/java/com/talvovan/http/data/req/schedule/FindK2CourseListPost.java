package com.talvovan.http.data.req.schedule;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 查询科目二待选课程
 */
public class FindK2CourseListPost extends BaseLoginRequest {

    // 站点id
    public long siteId;
    // 周: 1工作日 2周末 3全周
    public Integer weekCode;
    // 时段: 1上午 2下午
    public Integer dayCode;
    // 课时: 1=1课时
    public Integer timeCode;
}
