/*
 * Package-private constants for DoFavoriteReq.optType: 1 favorites a question and 2 unfavorites
 * it.
 */
package com.talvovan.http.data.req.imitate;

interface FavoriteOperateType {

    int UNFAVORITE = 2;

    int FAVORITE = 1;
}
