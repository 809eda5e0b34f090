/*
 * Paged question request keyed by chapter and subject codes plus a city id string.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

/**
 *  章节练习
 */
public class ChapterPracticeReq extends BasePageRequest {

    public int chapterCode;
    public int subjectCode;
    public String cityId;
}
