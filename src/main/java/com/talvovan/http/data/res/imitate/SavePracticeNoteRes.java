package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 保存练习模式的记录
 */
@Deprecated
public class SavePracticeNoteRes extends BaseResponse {

}
