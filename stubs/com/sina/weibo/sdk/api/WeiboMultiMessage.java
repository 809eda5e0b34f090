/*
 * Stand-in for the Weibo SDK's post (com.sina.weibo.sdk.api), which no Maven registry serves:
 * text, a picture and a web page, each optional.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
