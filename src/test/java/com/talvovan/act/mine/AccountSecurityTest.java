/*
 * Checks the account hub reached from a logged-in Mine tab, using MineTabTest's static helpers to
 * wait for each started screen and build it. The first test follows the phone number through the
 * hub and the bound-phone screen, where it is shown masked. The second sets the password with an
 * SMS code read back from the server, then changes it, checking the server's user record after
 * each step. A successful change must also clear the stored login.
 */
package com.talvovan.act.mine;

import static com.talvovan.act.mine.MineTabTest.loadedMineTab;
import static com.talvovan.act.mine.MineTabTest.next;
import static com.talvovan.act.mine.MineTabTest.sendCode;
import static com.talvovan.act.mine.MineTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.login.AccountSecurityActivity_;
import com.talvovan.act.login.BindedMobileActivity_;
import com.talvovan.act.login.LoginCodeActivity;
import com.talvovan.act.login.PasswordSettingsActivity_;
import com.talvovan.act.login.ResetPasswordActivity_;
import com.talvovan.db.SpHelper;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.User;

/**
 * The account hub (AccountSecurityActivity) from the Mine tab: the bound phone, reset and change the login password.
 */
public class AccountSecurityTest extends AppTestBase {

    /**
     * The masked number keeps the first three and last four digits, so 13200000010 shows as
     * 132****0010 on every screen checked here.
     */
    @Test
    public void theHubShowsTheBoundPhone() throws Exception {
        login("13200000010");
        MainActivity main = loadedMineTab("13200000010");
        main.findViewById(R.id.mItemSecurityView).performClick();
        AccountSecurityActivity_ hub = next(main, AccountSecurityActivity_.class);
        assertEquals("132****0010", text(hub, R.id.mSecurityMobileView));

        hub.findViewById(R.id.mItemBindMobileView).performClick();
        BindedMobileActivity_ bound = next(hub, BindedMobileActivity_.class);
        assertEquals("132****0010", text(bound, R.id.mBindMobileView));
        // The change link is INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        assertEquals(View.INVISIBLE, bound.findViewById(R.id.mChangeMobile).getVisibility());
    }

    @Test
    public void aPasswordIsSetBySmsThenChangedWithTheOldOne() throws Exception {
        String sign = login("13200000020");
        // Kept so the password can be read straight from the server's record, since no screen
        // shows it.
        User user = server.userBySign(sign);
        MainActivity main = loadedMineTab("13200000020");
        main.findViewById(R.id.mItemSecurityView).performClick();
        AccountSecurityActivity_ hub = next(main, AccountSecurityActivity_.class);

        hub.findViewById(R.id.mItemResetPwdView).performClick();
        ResetPasswordActivity_ reset = next(hub, ResetPasswordActivity_.class);
        // The reset screen fills its mobile field with the logged-in user's masked number.
        assertEquals("132****0020", text(reset, R.id.mUserMobileEdit));
        sendCode(reset, "13200000020", R.id.mUserCodeEdit);
        type(reset, R.id.mNewPwdEdit, "abc123");
        reset.findViewById(R.id.mResetPwdButton).performClick();
        // The reset screen finishing marks success, and only then does the server record hold the
        // new password.
        assertTrue(idleUntil(reset::isFinishing, 30000));
        assertEquals("abc123", user.data.get("password"));

        hub.findViewById(R.id.mItemModifyPwdView).performClick();
        PasswordSettingsActivity_ change = next(hub, PasswordSettingsActivity_.class);
        // The first try has both a wrong old password and a mismatched repeat, and the repeat
        // mismatch is the message that appears, so it is checked before the old password.
        type(change, R.id.mOldPasswordView, "abc999");
        type(change, R.id.mPasswordView, "xyz789");
        type(change, R.id.mRePasswordView, "xyz780");
        change.findViewById(R.id.mPasswordSetingsButton).performClick();
        assertTrue(idleUntil(() -> text(change, R.id.mPromptMessage).equals("二次输入的密码不一致"), 15000));
        type(change, R.id.mRePasswordView, "xyz789");
        change.findViewById(R.id.mPasswordSetingsButton).performClick();
        assertTrue(idleUntil(() -> text(change, R.id.mPromptMessage).equals("旧密码错误"), 30000));

        type(change, R.id.mOldPasswordView, "abc123");
        change.findViewById(R.id.mPasswordSetingsButton).performClick();
        // A successful change opens the code login and removes the saved login user, so the user
        // has to sign in again with the new password.
        next(change, LoginCodeActivity.class);
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        assertEquals("xyz789", user.data.get("password"));
        assertNull(SpHelper.getDefault().getLoginUserBean());
    }
}
