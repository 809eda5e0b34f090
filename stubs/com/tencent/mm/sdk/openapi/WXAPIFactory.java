/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi), which no Maven registry
 * serves. Written from this project's callers only.
 *
 * Nothing talks to WeChat. When the WeChat app (package com.tencent.mm) is not on the device,
 * registerApp and sendReq answer false. When it is, sendReq answers true and every request is
 * answered as cancelled by the user: an answer with BaseResp.ErrCode.ERR_USER_CANCEL and the
 * request's transaction goes to this app's <package>.wxapi.WXPayEntryActivity (payments) or
 * <package>.wxapi.WXEntryActivity (the rest), whose handleIntent passes it to onResp.
 * So sign-in and sharing never succeed, and payments stay unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_TYPE = "stub.wx.type";
    private static final String EXTRA_ERR_CODE = "stub.wx.errCode";
    private static final String EXTRA_ERR_STR = "stub.wx.errStr";
    private static final String EXTRA_TRANSACTION = "stub.wx.transaction";
    private static final int TYPE_PAY = 5;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class StubApi implements IWXAPI {
        private final Context mContext;

        StubApi(Context context) {
            mContext = context;
        }

        private boolean isWeChatInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            return isWeChatInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWeChatInstalled()) {
                return false;
            }
            String entry = req.getType() == TYPE_PAY ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent answer = new Intent()
                    .setClassName(mContext, mContext.getPackageName() + entry)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, req.getType())
                    .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(EXTRA_ERR_STR, "用户取消")
                    .putExtra(EXTRA_TRANSACTION, req.transaction);
            mContext.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
