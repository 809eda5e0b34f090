/*
 * Stand-in for the WeChat SDK's web page content (com.tencent.mm.sdk.modelmsg), which no Maven
 * registry serves.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
