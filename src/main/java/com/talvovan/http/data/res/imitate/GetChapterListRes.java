/*
 * Response item for one chapter: id, numeric chapter code, display name, total question count, a
 * string city id, and a type.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 获取章节列表
 */
public class GetChapterListRes extends BaseResponse {
    /**
     * id : 1
     * chapterCode : 1
     * chapterName : 科目一-考前必读
     * totalCount : 15
     * cityId : 1
     * type : 1
     */

    public long id;
    public int chapterCode;
    public String chapterName;
    public int totalCount;
    public String cityId;
    public int type;

}
