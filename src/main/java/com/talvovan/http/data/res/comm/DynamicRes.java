package com.talvovan.http.data.res.comm;

import com.talvovan.http.data.res.BaseResponse;

public class DynamicRes extends BaseResponse {

    /**
     * title : string
     * content : string
     * createTime : 2018-03-05T12:41:19.538Z
     * expireTime : 2018-03-05T12:41:19.538Z
     * id : 1
     * terminalType : 1
     * type : 1
     * userAvatar : 1
     * userId : string
     * userName : string
     * url : string
     * status : string
     */

    public long id;
    /**
     * Declared long, so these expect numeric timestamps. ISO-8601 text, as in the sample, cannot
     * fill them.
     */
    public long createTime;
    public long expireTime;
    public long userId;
    /**
     * 类型：1-公告，2-活动
     */
    public String type;
    /**
     * 状态
     */
    public String status;
    /**
     * 标题
     */
    public String title;
    /**
     * 动态内容
     */
    public String content;
    public String url;
    /**
     * 终端类型
     */
    public int terminalType;

    /**
     * 用户名称
     */
    public String userName;
    /**
     * 用户头像
     */
    public String userAvatar;
}
