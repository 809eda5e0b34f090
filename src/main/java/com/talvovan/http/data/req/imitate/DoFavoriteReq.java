/*
 * Login-scoped request that applies optType, valued as in FavoriteOperateType, to one question id.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class DoFavoriteReq extends BaseLoginRequest {

    // 1收藏，2取消收藏题
    public int optType;
    public long questionId;

}
