/*
 * Stand-in for the WeChat SDK's "show this message" request from WeChat
 * (com.tencent.mm.sdk.modelmsg), which no Maven registry serves.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
