/*
 * Holds one practice question: the question body in BaseQuestionVO, the answer choices in
 * AnswersVO, and the user's score record in QuestionScoreRes. The question body and each answer
 * carry their own resource lists. The nested classes are inner, non-static classes, so every
 * instance belongs to an enclosing PracticeRes. The two get methods build fresh empty instances
 * from this object rather than returning the fields. subjectType and mView are transient, so Java
 * serialization skips them.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.act.theory.fragment.PracticeFragment;
import com.talvovan.http.data.res.BaseResponse;

import java.util.List;

/**
 * 练习页面的数据
 */
public class PracticeRes extends BaseResponse {
    /**
     * answerIds : string
     * answersVO : [{"answerId":0,"isOk":"string","questionBankId":0,"resourseVOList":[{"resourceId":"string","typeCode":"string","typeName":"string","url":"string"}],"text":"string","typeCode":"string","typeName":"string"}]
     * baseQuestionVO : {"answerTypeCode":"string","answerTypeName":"string","chapterCode":"string","chapterName":"string","cityId":"string","knowledgeAnalysis":"string","knowledgePoint":"string","questionId":0,"questionTitle":"string","remark":"string","resourseVOList":[{"resourceId":"string","typeCode":"string","typeName":"string","url":"string"}],"seqNo":0,"typeCode":"string","version":0}
     * questionScoreVO : {"doNum":0,"endTime":0,"rightNum":0,"score":0,"scoreId":0,"startTime":0,"totalNum":0,"userId":0,"wrongNum":0}
     */

    public String answerIds;
    public BaseQuestionVO baseQuestionVO;
    public QuestionScoreRes questionScoreVO;
    public List<AnswersVO> answersVO;
    /**
     * Transient, like mView, so Java serialization leaves it out.
     */
    public transient int subjectType;
    /**
     * 是否收藏
     */
    public boolean favorite;
    /**
     * 标志这个类属于那个view
     */
    public transient PracticeFragment mView;

    /**
     * Returns a new, empty BaseQuestionVO bound to this object, not the baseQuestionVO field. An
     * inner-class instance needs an enclosing PracticeRes, which this method supplies.
     */
    public BaseQuestionVO getBaseQuestionVO() {
        return new BaseQuestionVO();
    }

    /**
     * Follows the same pattern for AnswersVO: each call returns a fresh empty instance,
     * independent of the answersVO list.
     */
    public AnswersVO getAnswersVO() {
        return new AnswersVO();
    }

    public class BaseQuestionVO {
        /**
         * answerTypeCode : string
         * answerTypeName : string
         * chapterCode : string
         * chapterName : string
         * cityId : string
         * knowledgeAnalysis : string
         * knowledgePoint : string
         * questionId : 0
         * questionTitle : string
         * remark : string
         * resourseVOList : [{"resourceId":"string","typeCode":"string","typeName":"string","url":"string"}]
         * seqNo : 0
         * typeCode : string
         * version : 0
         */

        public String answerTypeCode;
        public String answerTypeName;
        public String chapterCode;
        public String chapterName;
        public String cityId;
        public String knowledgeAnalysis;
        public String knowledgePoint;
        public long questionId;
        public String questionTitle;
        public String remark;
        public int seqNo;
        public String typeCode;
        public int version;
        /**
         * Media resources attached to the question, each with an id, type codes and a url.
         */
        public List<BaseQuestionResourseVO> resourseVOList;


    }

    /**
     * Shared by BaseQuestionVO and AnswersVO to describe one attached resource.
     */
    public class BaseQuestionResourseVO {
        /**
         * resourceId : string
         * typeCode : string
         * typeName : string
         * url : string
         */

        public String resourceId;
        public String typeCode;
        public String typeName;
        public String url;


    }

    public class AnswersVO {
        /**
         * answerId : 0
         * isOk : string
         * questionBankId : 0
         * resourseVOList : [{"resourceId":"string","typeCode":"string","typeName":"string","url":"string"}]
         * text : string
         * typeCode : string
         * typeName : string
         */

        public long answerId;
        public String isOk;
        public long questionBankId;
        public String text;
        public String typeCode;
        public String typeName;
        /**
         * Resources for this single answer choice, in the same BaseQuestionResourseVO shape the
         * question uses.
         */
        public List<BaseQuestionResourseVO> resourseVOList;

    }

}
