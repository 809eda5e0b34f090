package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 题库章节相关信息控制
 */
@Deprecated
public class TestLibsCountRes extends BaseResponse {
    /**
     * chapterCode : string
     * chapterName : string
     * subjectCode : string
     * subjectName : string
     * total : 0
     * typeCode : string
     * typeName : string
     */

    public String chapterCode;
    /**
     * Chapter and subject each come as a separate code and name string; nothing here ties a name
     * to its code.
     */
    public String chapterName;
    public String subjectCode;
    public String subjectName;
    /**
     * 题库总数
     */
    public int total;
    /**
     * 题库id
     */
    public String typeCode;
    /**
     * 题库名字
     */
    public String typeName;

}
