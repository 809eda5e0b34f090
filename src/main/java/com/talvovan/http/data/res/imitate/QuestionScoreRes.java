package com.talvovan.http.data.res.imitate;

/**
 * Plain holder without BaseResponse, read as PracticeRes.questionScoreVO. Missing numbers read 0.
 */
public class QuestionScoreRes {
    /**
     * doNum : 0
     * endTime : 0
     * rightNum : 0
     * score : 0
     * scoreId : 0
     * startTime : 0
     * totalNum : 0
     * userId : 0
     * wrongNum : 0
     */

    public int doNum;
    public long endTime;
    public int rightNum;
    public int score;
    public long scoreId;
    public long startTime;
    public int totalNum;
    public long userId;
    public int wrongNum;

}
