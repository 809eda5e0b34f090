/*
 * Carries the single integer index returned for practice.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

public class PracticeIndexRes extends BaseResponse {
    /**
     * index : 1
     */

    public int index;

}
