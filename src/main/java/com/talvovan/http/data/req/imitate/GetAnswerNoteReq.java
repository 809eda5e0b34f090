/*
 * BaseRequest subclass that sends a sign and a question id, both as strings.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseRequest;

public class GetAnswerNoteReq extends BaseRequest {


    public String sign;
    public String questionId;
}
