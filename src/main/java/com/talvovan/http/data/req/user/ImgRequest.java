/*
 * Login request that uploads the image in file, tagged by a module type.
 */
package com.talvovan.http.data.req.user;

import com.talvovan.http.data.req.BaseLoginRequest;

import java.io.File;

/**
 * 上传照片(文件上传)
 */
public class ImgRequest extends BaseLoginRequest {

    public File file;
    // 模块  6=驾驶证照片
    public Integer type;
}
