package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 答案收藏列表
 */
public class GetAnswerNoteRes extends BaseResponse {
    /**
     * answerId : 0
     * answerTime : 0
     * isRight : string
     * originCode : string
     * originName : string
     * questionId : 0
     * questionTypeCode : string
     * questionTypeName : string
     * rightNum : 0
     * traceId : 0
     * userId : 0
     * wrongNum : 0
     */

    public long answerId;
    public long answerTime;
    /**
     * isRight arrives as text, not a boolean, so compare its string value rather than testing it
     * as a flag.
     */
    public String isRight;
    public String originCode;
    public String originName;
    public long questionId;
    public String questionTypeCode;
    public String questionTypeName;
    /**
     * rightNum and wrongNum are primitives, so they read 0 when the response leaves them out.
     */
    public int rightNum;
    public long traceId;
    public long userId;
    public int wrongNum;

}
