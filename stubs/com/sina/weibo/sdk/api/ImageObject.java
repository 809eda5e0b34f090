/*
 * Stand-in for the Weibo SDK's picture part of a post (com.sina.weibo.sdk.api), which no Maven
 * registry serves: the picture as PNG bytes (none for a null bitmap).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = WebpageObject.toPng(bitmap);
    }
}
