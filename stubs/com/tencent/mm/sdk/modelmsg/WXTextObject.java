/*
 * Stand-in for the WeChat SDK's text content (com.tencent.mm.sdk.modelmsg), which no Maven
 * registry serves.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
