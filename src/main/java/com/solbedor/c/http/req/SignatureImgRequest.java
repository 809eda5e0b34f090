/*
 * Login request that carries one image file for the signature upload.
 */
package com.solbedor.c.http.req;

import com.talvovan.http.data.req.BaseLoginRequest;

import java.io.File;

/**
 * 面签协议: 上传学员的签名图片(文件上传)
 */
public class SignatureImgRequest extends BaseLoginRequest {

    public File file;
}
