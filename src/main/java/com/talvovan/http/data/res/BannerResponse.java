package com.talvovan.http.data.res;

/**
 * 首页轮播图
 */
public class BannerResponse extends BaseResponse {

    // 图片地址
    public String img;
    // 点击打开的网页, 为空不可点击
    public String url;
    public String title;
}
