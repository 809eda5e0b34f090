/*
 * Wraps a page of practice questions together with a separate score value. Each question is a
 * PracticeRes holding its answers, base question data and score record. Unlike its sibling
 * responses, this class does not extend BaseResponse.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.PageResponse;

public class PracticePageRes {

    /**
     * questionInfo : {"content":[{"answerIds":"string","answersVO":[{"answerId":0,"isOk":"string","questionBankId":0,"resourseVOList":[{"resourceId":"string","typeCode":"string","typeName":"string","url":"string"}],"text":"string","typeCode":"string","typeName":"string"}],"baseQuestionVO":{"answerTypeCode":"string","answerTypeName":"string","chapterCode":"string","chapterName":"string","cityId":"string","knowledgeAnalysis":"string","knowledgePoint":"string","questionId":0,"questionTitle":"string","remark":"string","resourseVOList":[{"resourceId":"string","typeCode":"string","typeName":"string","url":"string"}],"seqNo":0,"typeCode":"string","version":0},"questionScoreVO":{"doNum":0,"endTime":0,"rightNum":0,"score":0,"scoreId":0,"startTime":0,"totalNum":0,"userId":0,"wrongNum":0}}],"totalElements":0,"totalPages":0}
     * score : 0
     */

    public PageResponse<PracticeRes> questionInfo;
    /**
     * Declared as Object, so any JSON value type fits here. Callers must check its runtime type
     * before casting.
     */
    public Object score;

}
