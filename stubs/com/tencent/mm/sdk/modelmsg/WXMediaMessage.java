/*
 * Stand-in for the WeChat SDK's shared message (com.tencent.mm.sdk.modelmsg), which no Maven
 * registry serves: a title, a description, a thumbnail and one content object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The content of a message: text, image, web page... */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
