/*
 * Paged request filtered by a nullable subject code.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

public class ScoreTopReq extends BasePageRequest {
    public Integer subjectCode;
}
