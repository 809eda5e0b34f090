/*
 * Logged-in request carrying, for each of four subjects, a pass time and a score as text plus a
 * report photo file. Any field left unset stays null.
 */
package com.talvovan.http.data.req.schedule;

import com.talvovan.http.data.req.BaseLoginRequest;

import java.io.File;

/**
 * 设置用户进度/补充资料: 每个科目的通过时间、分数和成绩单照片(文件上传)
 */
public class setProgressPost extends BaseLoginRequest {

    public String onePassTime;
    public String oneScore;
    public File oneImge;

    public String twoPassTime;
    public String twoScore;
    public File twoImge;

    public String threePassTime;
    public String threeScore;
    public File threeImge;

    public String fourPassTime;
    public String fourScore;
    public File fourImge;
}
