/*
 * One review of a coach as a list item: reviewer avatar and name, anonymity flag, star rating,
 * time, text and subject.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 教练的评价
 */
public class EvaluateListResponse extends BaseResponse implements AdapterData {

    // 1 匿名
    public int anonymityFlag;
    public String userAvatar;
    public String userName;
    public float starLevel;
    // 评价时间(毫秒)
    public long evaluateDate;
    public String evaluateContent;
    public String subjectName;
}
