/*
 * Stand-in for the WeChat SDK's app content (com.tencent.mm.sdk.modelmsg), which no Maven
 * registry serves: extra information and a file for the receiving app.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
