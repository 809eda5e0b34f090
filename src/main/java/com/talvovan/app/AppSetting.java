package com.talvovan.app;

/**
 * 应用设置
 * <br>
 * 服务器地址取系统属性 app.host / app.h5host (测试在创建 Application 前设为本机的服务),
 * 默认为本机; 地址末尾不带 "/"
 */
public class AppSetting {

    /**
     * 网络请求方式
     */
    public enum HttpFrame {
        OK_HTTP,
        HTTP_REQUEST
    }

    public static final HttpFrame HTTP_FRAME = HttpFrame.OK_HTTP;

    /**
     * 接口地址
     */
    public static String getApiHost() {
        return System.getProperty("app.host", "http://127.0.0.1:8080");
    }

    /**
     * H5 页面地址, 默认与接口地址相同
     */
    public static String getH5Host() {
        return System.getProperty("app.h5host", getApiHost());
    }
}
