/*
 * Tests the Mine tab and the code login, and holds the static helpers that the other mine tests
 * import. mineTab opens the fourth bottom tab of a new MainActivity, loadedMineTab waits until
 * that tab shows the logged-in mobile, and mine finds the tab's fragment. next waits for a started
 * screen of the expected class and builds it from its intent. type fills a field, and sendCode
 * clicks the code button and types the code the server sent. The helpers use the static server and
 * idleUntil of AppTestBase.
 */
package com.talvovan.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.AppTestBase;
import com.talvovan.act.HtmlActivity;
import com.talvovan.act.MainActivity;
import com.talvovan.act.fragment.MainMineFragment;
import com.talvovan.act.login.LoginCodeActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.VoucherAddRequest;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab (MainMineFragment) and the code login that it starts when nobody is logged in.
 */
public class MineTabTest extends AppTestBase {

    /**
     * Child 3 of the bottom RadioGroup is the Mine tab button, and the 300 ms wait lets its
     * fragment come up before callers look at it.
     */
    static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.buttom_nav);
        tabs.getChildAt(3).performClick();
        idleUntil(() -> false, 300);
        return main;
    }

    /**
     * Returns null when the fragment manager holds no MainMineFragment.
     */
    static MainMineFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) {
                return (MainMineFragment) f;
            }
        }
        return null;
    }

    /** Waits for the next activity that a started from the background, and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array lets the lambda store the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Polls for up to 30000 ms because screens may be started only after a network reply, and
        // each poll consumes an intent, so a start of another class fails the check below instead
        // of being skipped.
        assertTrue(idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 30000));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Builds the expected class from the intent that was found, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The Mine tab of a logged-in user, its page loaded. */
    static MainActivity loadedMineTab(String mobile) {
        MainActivity main = mineTab();
        // The user name view shows the mobile, for example 13200000002, once the profile has
        // loaded, which makes it the ready signal.
        assertTrue(idleUntil(() -> text(main, R.id.mUserNameView).equals(mobile), 30000));
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the code button of a and types the code that the server sent to mobile. */
    static void sendCode(Activity a, String mobile, int codeEdit) {
        // The code from before the click, which may be null, lets the wait tell a newly sent code
        // from one left by an earlier send.
        String before = server.smsCode(mobile);
        a.findViewById(R.id.mCodeButton).performClick();
        assertTrue(idleUntil(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(before), 30000));
        type(a, codeEdit, server.smsCode(mobile));
    }

    @Test
    public void loggedOutMineTabOpensCodeLoginWhichSignsInAndReturns() throws Exception {
        MainActivity main = mineTab();
        // Opening the tab while logged out starts the code login at once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginCodeActivity.class.getName(), next.getComponent().getClassName());
        // the exam records ask for the login too
        main.findViewById(R.id.mItemTextView).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginCodeActivity login = Robolectric.buildActivity(LoginCodeActivity.class, next).setup().get();
        login.findViewById(R.id.mAgreementView).performClick();
        assertEquals(server.url() + "/c/service/agreement.html",
                shadowOf(login).getNextStartedActivity().getStringExtra(HtmlActivity.URL));

        String mobile = "13200000001";
        type(login, R.id.mUserMobileEdit, mobile);
        sendCode(login, mobile, R.id.mUserCodeEdit);
        ((CheckBox) login.findViewById(R.id.mAgreementCheck)).setChecked(false);
        // With the agreement box cleared, the login is refused and the agreement toast is checked
        // right after the click, with no wait.
        login.findViewById(R.id.mLoginButton).performClick();
        assertTrue(ShadowToast.showedToast("请阅读并同意《右转弯用户服务协议》"));

        ((CheckBox) login.findViewById(R.id.mAgreementCheck)).setChecked(true);
        login.findViewById(R.id.mLoginButton).performClick();
        // A successful login finishes with RESULT_OK and saves a login user whose sign maps back,
        // on the server, to the mobile typed here.
        assertTrue(idleUntil(login::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String sign = SpHelper.getDefault().getLoginUserBean().getSign();
        assertEquals(Long.parseLong(mobile), server.userBySign(sign).mobile);
    }

    @Test
    public void mineTabShowsTheProfileAndPullToRefreshReadsItAgain() throws Exception {
        String mobile = "13200000002";
        String sign = login(mobile);
        MainActivity main = loadedMineTab(mobile);
        assertEquals("未认证", text(main, R.id.mItemIdentifyValue));
        assertEquals("0", text(main, R.id.mItemVoucherValue));
        assertEquals("0", text(main, R.id.mTotalTimesView));

        // a coupon added elsewhere shows after a pull
        VoucherAddRequest add = new VoucherAddRequest();
        add.sign = sign;
        add.code = "BM200";
        // Added straight through the API, so only the pull, not the tab's first load, can show it.
        assertTrue(ApiManager.getDefault().voucherAdd(add));
        PullToRefreshScrollView page = mine(main).getView().findViewById(R.id.mPageScrollView);
        // pullFromStart returns true when the refresh starts, after which the coupon count goes
        // from 0 to 1.
        assertTrue(page.pullFromStart());
        assertTrue(idleUntil(() -> text(main, R.id.mItemVoucherValue).equals("1"), 30000));
    }
}
