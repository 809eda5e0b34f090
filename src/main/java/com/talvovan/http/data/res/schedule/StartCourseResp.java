/*
 * Empty response type; only what BaseResponse carries comes back.
 */
package com.talvovan.http.data.res.schedule;

import com.talvovan.http.data.res.BaseResponse;

public class StartCourseResp extends BaseResponse {

}
