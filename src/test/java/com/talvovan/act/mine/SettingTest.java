/*
 * Walks one signed-in user through the settings screen opened from the Mine tab: feedback, about,
 * share, then logout, each checked against both the screens and the server's records. Every
 * sub-screen is opened from the same SettingActivity_ instance. Logout has to come last because it
 * ends the session the earlier steps use. Asynchronous results are awaited by polling with
 * idleUntil rather than by fixed sleeps.
 */
package com.talvovan.act.mine;

import static com.talvovan.act.mine.MineTabTest.loadedMineTab;
import static com.talvovan.act.mine.MineTabTest.next;
import static com.talvovan.act.mine.MineTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.dialog.AppDialog;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.User;

/**
 * Settings from the Mine tab: feedback, about, share (the WeChat stand-in is not installed) and logout.
 */
public class SettingTest extends AppTestBase {

    @Test
    public void feedbackAboutShareAndALogoutTheServerSees() throws Exception {
        String sign = login("13200000050");
        // The User is looked up by sign while the session exists; after logout the same lookup
        // returns null, which is what the final server check waits for.
        User user = server.userBySign(sign);
        MainActivity main = loadedMineTab("13200000050");
        main.findViewById(R.id.mItemSettingView).performClick();
        SettingActivity_ setting = next(main, SettingActivity_.class);

        setting.findViewById(R.id.mItemFeedbackView).performClick();
        FeedbackActivity_ feedback = next(setting, FeedbackActivity_.class);
        // An empty submit must only raise the empty-input toast and keep the screen open, so the
        // second submit is the one that sends text.
        feedback.findViewById(R.id.mFeedbackSubmitButton).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请输入反馈内容"), 15000));
        type(feedback, R.id.mFeedbackEdit, "预约页面很好用");
        feedback.findViewById(R.id.mFeedbackSubmitButton).performClick();
        // The screen finishing marks the request as done; the server's feedback list then holds
        // the typed text at index 0.
        assertTrue(idleUntil(feedback::isFinishing, 30000));
        assertEquals("预约页面很好用", user.list("feedback").get(0));

        setting.findViewById(R.id.mItemAboutView).performClick();
        // Only the label prefix is compared, so the check does not depend on the build's version
        // name.
        assertTrue(text(next(setting, AboutActivity_.class), R.id.mAboutVersionView).startsWith("版本 "));

        setting.findViewById(R.id.mItemShareView).performClick();
        SharedActivity share = next(setting, SharedActivity.class);
        // The shared link is the server base URL plus the awards page, with the user's id as the
        // parterId parameter.
        assertEquals(server.url() + "/user/awards.html?parterId=" + user.id, share.getIntent().getStringExtra("shared_url"));
        share.findViewById(R.id.shared_weixin_img).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请先安装微信应用"), 15000));

        setting.findViewById(R.id.mSettingLogoutButton).performClick();
        // The loop keeps the last AppDialog among all dialogs shown so far, skipping other dialog
        // types; if none was shown, confirm stays null and the click below throws.
        Dialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            confirm = d instanceof AppDialog ? d : confirm;
        }
        confirm.findViewById(R.id.mCenterButton).performClick();
        // Logout is confirmed on the server side: the sign no longer maps to any user.
        assertTrue(idleUntil(() -> server.userBySign(sign) == null, 30000));
        assertNull(SpHelper.getDefault().getLoginUserBean());
        // The settings screen hands a logout flag back to its caller in its result intent.
        assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra("logout", false));
        // the Mine tab forgets the user
        assertTrue(idleUntil(() -> text(main, R.id.mUserNameView).equals("请登录"), 15000));
    }
}
