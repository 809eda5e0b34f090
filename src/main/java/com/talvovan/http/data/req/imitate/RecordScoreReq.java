/*
 * Login-scoped score submission whose exam and sub-exam type codes default to 10.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class RecordScoreReq extends BaseLoginRequest {
    public int subjectCode;
    public String sign;
    public int examTypeCode = 10;
    public int subExamTypeCode = 10;
    public String questionScore;


    /**
     * Each call returns a fresh, empty RecordScore that this request does not keep.
     */
    public RecordScore getRecordScore(){
        return new RecordScore();
    }

    /**
     * Non-static inner class, so each instance needs an enclosing RecordScoreReq.
     */
    public class RecordScore{
        public String startTime;
        @Deprecated
        public String endTime;
        public Integer totalNum;
        public Integer doNum;
        public Integer rightNum;
        public Integer wrongNum;
        public Integer score;
        public Integer useTime;

    }

}
