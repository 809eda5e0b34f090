/*
 * Real-name verification record: status and its display name, rejection reason, the submitted
 * identity details, school and submission time.
 */
package com.talvovan.http.data.res;

/**
 * 实名认证信息
 */
public class AuthInfoResponse extends BaseResponse {

    // 认证状态 AuthStatus
    public int status;
    public String statusName;
    // 驳回原因
    public String remark;
    public String userName;
    public String userIdentityNo;
    // 性别 SexStatus
    public int userSex;
    public String checkeUserName;
    public String schoolName;
    // 提交时间(毫秒)
    public long createTime;
}
