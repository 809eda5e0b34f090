/*
 * Detail of one income or expense entry: type name, amount, time, subject, related order, and a
 * list of processing steps. That list starts empty, so a reply without flows still yields a
 * non-null list.
 */
package com.talvovan.http.data.res;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细详情
 */
public class ExpAndDetailResp extends BaseResponse {

    public String typeName;
    public double money;
    // 时间(毫秒)
    public long createTime;
    public String subjectName;
    public Long orderId;
    // 处理流程
    public List<ApplicationFlow> flows = new ArrayList<>();

    public static class ApplicationFlow {
        // 0/1 正常 2 失败
        public int status;
        public String typeName;
        public long createTime;
    }
}
