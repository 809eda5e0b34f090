/*
 * Deprecated, empty response type that adds no fields to BaseResponse.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

@Deprecated
public class SaveTestProgRes extends BaseResponse {

}
