/*
 * Drives the wallet screens against the stub server's per-user data map. Each test seeds a fresh
 * user with a balance, a pay password and an optional auth record through user(), then opens a
 * screen and taps through it. It then checks both the views and the values the server left in that
 * map. Order payments and refunds depend on three hooks in server.shared, which withOrder installs
 * around a block and restores afterwards. Asynchronous loads are awaited by polling a condition
 * with a timeout, and started screens are reached with follow().
 */
package com.talvovan.act.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.mine.StudentIdentifyActivity_;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.WalletPayRequest;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import server.User;
import server.WalletPaths;

/**
 * The wallet jobs, from the Mine tab's wallet entry, against the stub server: balance, bills, withdrawal,
 * pay password and wallet payment.
 */
public class WalletJobsTest extends AppTestBase {

    /** Logs the user in with a balance, a pay password (or none) and, if verified, a done real-name check. */
    private static User user(String mobile, double money, String payPwd, boolean verified) throws Exception {
        // Logs in first, so that server.user finds the account.
        login(mobile);
        User u = server.user(Long.parseLong(mobile));
        // The parameter is a double, so even whole amounts are stored as Double, which the later
        // assertEquals(50.0, ...) checks compare against.
        u.data.put("walletMoney", money);
        // A null payPwd is stored as is, and the screens treat it as no password set.
        u.data.put("payPwd", payPwd);
        if (verified) // the account area's auth record, as its review would leave it
            u.data.put("auth", new HashMap<>(Map.of("status", 3, "statusName", "已认证")));
        return u;
    }

    /** Types into a GridPasswordView (its one EditText). */
    private static void typePwd(View grid, String pwd) {
        ((EditText) ((ViewGroup) grid).getChildAt(0)).setText(pwd);
    }

    private static WalletActivity_ wallet() {
        WalletActivity_ w = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        // Waits until the wallet's load has filled mPageDate.
        assertTrue(idleUntil(() -> w.mPageDate != null, 5000));
        idleUntil(() -> false, 100); // the page is shown on the main thread
        return w;
    }

    /** Lets a 科目二 order of the order area cost money (the "orderMoney"/"orderPaid"/"orderSubject" hooks), within run. */
    private static List<Long> withOrder(long orderId, double money, Runnable run) {
        List<Long> paid = new ArrayList<>();
        // The current hooks are saved so they can be put back even when run throws.
        Object oldMoney = server.shared.get("orderMoney"), oldPaid = server.shared.get("orderPaid"), oldSubject = server.shared.get("orderSubject");
        // Charges money only for the given order id, and only until that id has been paid. Any
        // other id, or one already paid, gets null.
        BiFunction<User, Long, Double> due = (u, id) -> id == orderId && !paid.contains(id) ? money : null;
        // Records every paid id. The caller gets the list back to check that the order was paid
        // once.
        BiConsumer<User, Long> pay = (u, id) -> paid.add(id);
        server.shared.put("orderMoney", due);
        server.shared.put("orderPaid", pay);
        // Every order reports 科目二 while the block runs.
        server.shared.put("orderSubject", (BiFunction<User, Long, String>) (u, id) -> "科目二");
        try {
            run.run();
        } finally {
            // Restores the saved hooks whether or not run finished normally.
            server.shared.put("orderMoney", oldMoney);
            server.shared.put("orderPaid", oldPaid);
            server.shared.put("orderSubject", oldSubject);
        }
        return paid;
    }

    @Test
    public void mineTabOpensTheWalletWithBalanceAndFlags() throws Exception {
        user("13300000001", 88.5, null, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("object", MainActivity.PAGE_MIN)).setup().get();
        // The wallet row shows the balance with the currency sign and two decimals: 88.5 becomes
        // ￥88.50.
        assertTrue(idleUntil(() -> "￥88.50".equals(text(main, R.id.mItemWalletValue)), 5000));

        main.findViewById(R.id.mItemWalletView).performClick();
        WalletActivity_ w = follow(main, WalletActivity_.class);
        // Polled because the wallet loads after setup. A null payPwd shows the not-set label.
        assertTrue(idleUntil(() -> "未设置支付密码".equals(text(w, R.id.mPayPwdSetView)), 5000));
        assertEquals("88.50", text(w, R.id.mWalletTotalView));
        // Without an auth record the withdraw row reads unverified.
        assertEquals("未认证", text(w, R.id.mItemWithdrawValue));

        // not verified: the withdraw row leads to the real-name form
        w.findViewById(R.id.mItemWithdrawView).performClick();
        assertEquals(StudentIdentifyActivity_.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletOpenedWithoutTheExtraTakesTheBalanceFromTheServer() throws Exception {
        // as WithdrawOkActivity opens it: no "wallet" extra; the seeded trainee has a balance and the real name approved
        login(TRAINEE);
        WalletActivity_ w = wallet();
        // The seeded trainee's balance of 500 shows as 500.00.
        assertEquals("500.00", text(w, R.id.mWalletTotalView));
        w.findViewById(R.id.mItemWithdrawView).performClick();
        assertEquals(WithdrawDeclareActivity_.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());

        // A verified user with zero balance.
        user("13300000002", 0, "123456", true);
        WalletActivity_ empty = wallet();
        empty.findViewById(R.id.mItemWithdrawView).performClick();
        // Stopped by a toast before any screen starts. The null next-activity check confirms that
        // nothing was launched.
        assertToast("提现金额必须>0");
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void billListOpensTheDetailOfEachType() throws Exception {
        User u = user("13300000003", 100, "123456", false);
        // Pays order 7003 with the right password straight through the API while the hook makes it
        // cost 30. Refunding it then leaves one payment and one refund.
        WalletPayRequest req = new WalletPayRequest();
        req.sign = u.sign;
        req.pwd = "123456";
        req.orderId = 7003L;
        withOrder(7003, 30, () -> {
            try {
                assertTrue(ApiManager.getDefault().payYzwWallet(req));
            } catch (Exception e) {
                // Runnable cannot throw a checked exception, so a failure is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        // The server-side refund of the same order reports success.
        assertTrue(WalletPaths.refund(u, 7003));

        WalletActivity_ w = wallet();
        w.findViewById(R.id.mItemBillView).performClick();
        MyBillActivity_ bills = follow(w, MyBillActivity_.class);
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.mListView)).getRefreshableView();
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3, 5000)); // the header row and two bills

        View refund = list.getAdapter().getView(1, null, list);
        // Row 1 is the later refund, +30.00, listed before the payment.
        assertEquals("+30.00", ((TextView) refund.findViewById(R.id.mItemTotalView)).getText().toString());
        refund.performClick();
        RefundDetailActivity_ r = follow(bills, RefundDetailActivity_.class);
        // Polled because the detail loads after setup.
        assertTrue(idleUntil(() -> "退回钱包".equals(text(r, R.id.mWithDrawStateValue)), 5000));
        assertEquals("30.00", text(r, R.id.mAppoTotalValue));

        View pay = list.getAdapter().getView(2, null, list);
        assertEquals("-30.00", ((TextView) pay.findViewById(R.id.mItemTotalView)).getText().toString());
        pay.performClick();
        AppoDetailActivity_ a = follow(bills, AppoDetailActivity_.class);
        // The detail shows the order id as its number, and the subject comes from the
        // order-subject hook.
        assertTrue(idleUntil(() -> "7003".equals(text(a, R.id.mAppoOrderSnValue)), 5000));
        assertEquals("预约费用", text(a, R.id.mAppoTypeValue));
        assertEquals("科目二", text(a, R.id.mAppoSubjectValue));
    }

    @Test
    public void withdrawalSendsPhotoBankAndCardAndTakesTheBalance() throws Exception {
        User u = user("13300000004", 50, "123456", true);
        WalletActivity_ w = wallet();
        w.findViewById(R.id.mItemWithdrawView).performClick();
        WithdrawDeclareActivity_ declare = follow(w, WithdrawDeclareActivity_.class);

        // Declaring without a licence photo only shows a toast.
        declare.findViewById(R.id.mYzwDeclareButton).performClick();
        assertToast("请先上传驾驶证图片");

        // the licence photo from the album
        declare.findViewById(R.id.mDriverImg).performClick();
        // The photo button opens a popup. Its album entry is found by its text and clicked, which
        // starts a picker intent.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        pop.getContentView().findViewsWithText(found, "相册选择", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent pick = shadowOf(declare).getNextStartedActivity();
        // A real 40 by 30 PNG is written to the cache directory so the screen has an image it can
        // read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers the file's URI to the declare screen as the picker's result.
        shadowOf(declare).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        declare.findViewById(R.id.mYzwDeclareButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mCenterButton).performClick(); // 确定
        // After confirming, the upload stores the image on the server under jszImg, then the
        // withdraw form starts.
        assertTrue(idleUntil(() -> shadowOf(declare).peekNextStartedActivity() != null, 5000));
        assertNotNull(u.data.get("jszImg"));
        WithdrawActivity_ form = follow(declare, WithdrawActivity_.class);
        // The form offers the whole balance: 50 shows as 50.00.
        assertTrue(idleUntil(() -> "50.00".equals(text(form, R.id.mWidthDrawMoneyView)), 5000));

        form.findViewById(R.id.mYzwWithDrawButton).performClick();
        // Submitting with no bank chosen only shows a toast.
        assertToast("请选择银行类型");

        // the bank from the banks dict
        form.findViewById(R.id.mUserBackNameView).performClick();
        Intent bankPick = shadowOf(form).getNextStartedActivity();
        // The bank picker is built from the intent the form started.
        SelectBackActivity_ banks = Robolectric.buildActivity(SelectBackActivity_.class, bankPick).setup().get();
        ListView bankList = ((PullToRefreshListView) banks.findViewById(R.id.mListView)).getRefreshableView();
        assertTrue(idleUntil(() -> bankList.getAdapter().getCount() > 3, 5000));
        // Index 3 is the row that is checked below to read 中国银行.
        bankList.performItemClick(null, 3, 3);
        // The picker's result code and intent are handed back to the form by hand.
        shadowOf(form).receiveResult(bankPick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国银行", text(form, R.id.mUserBackNameValue));

        ((EditText) form.findViewById(R.id.mUserBackNoEdit)).setText("6222020200112233445");
        form.findViewById(R.id.mYzwWithDrawButton).performClick();
        typePwd(ShadowDialog.getLatestDialog().findViewById(R.id.mPayPwdEdit), "654321");
        // A wrong password shows a toast.
        assertToast("支付密码错误");
        // The balance stays at 50.0.
        assertEquals(50.0, u.data.get("walletMoney"));

        form.findViewById(R.id.mYzwWithDrawButton).performClick();
        typePwd(ShadowDialog.getLatestDialog().findViewById(R.id.mPayPwdEdit), "123456");
        // The right password withdraws the whole 50, leaves 0.0, and saves the card on the server
        // under bankCard.
        assertTrue(idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null, 5000));
        WithdrawOkActivity_ ok = follow(form, WithdrawOkActivity_.class);
        assertEquals(0.0, u.data.get("walletMoney"));
        Map<?, ?> card = (Map<?, ?>) u.data.get("bankCard");
        assertEquals("6222020200112233445", card.get("bankNo"));

        // back to the wallet: the withdrawal is in progress
        ok.findViewById(R.id.EnterBtn).performClick();
        WalletActivity_ again = follow(ok, WalletActivity_.class);
        // Back in the wallet, the withdraw row now shows the pending withdrawal.
        assertTrue(idleUntil(() -> "提现中".equals(text(again, R.id.mItemWithdrawValue)), 5000));
        assertEquals("0.00", text(again, R.id.mWalletTotalView));
        again.findViewById(R.id.mItemBillView).performClick();
        MyBillActivity_ bills = follow(again, MyBillActivity_.class);
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.mListView)).getRefreshableView();
        // Two rows: the header and the one withdrawal bill.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        list.getAdapter().getView(1, null, list).performClick();
        WithDrawDetailActivity_ detail = follow(bills, WithDrawDetailActivity_.class);
        assertTrue(idleUntil(() -> "提交申请".equals(text(detail, R.id.mWithDrawStateValue)), 5000));
        assertEquals("50.00元", text(detail, R.id.mWithDrawTatalValue));
        // The destination shows the bank name and the card's last four digits, 3445.
        assertEquals("提现到中国银行(尾号3445)", text(detail, R.id.mWithDrawToValue));

        // money back (as a refund puts it): the form opened again withdraws with the saved bank
        u.data.put("walletMoney", 20.0);
        // With a balance of 20 again, a form opened without extras fills in the saved bank.
        WithdrawActivity_ next = Robolectric.buildActivity(WithdrawActivity_.class).setup().get();
        assertTrue(idleUntil(() -> "中国银行".equals(text(next, R.id.mUserBackNameValue)), 5000));
        ((EditText) next.findViewById(R.id.mUserBackNoEdit)).setText("6222020200112233445");
        // With the card number entered, submitting goes straight to the password dialog.
        next.findViewById(R.id.mYzwWithDrawButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mPayPwdEdit));
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeAndTwiceSixDigits() throws Exception {
        String mobile = "13300000005";
        User u = user(mobile, 0, null, false);
        WalletActivity_ w = wallet();
        w.findViewById(R.id.mItemPaysetView).performClick();
        SetPwdActivity_ code = follow(w, SetPwdActivity_.class);
        ((EditText) code.findViewById(R.id.mUserMobileEdit)).setText(mobile);
        // The code issued at login, kept so a newly sent code can be told apart from it.
        String loginCode = server.smsCode(mobile);
        code.findViewById(R.id.mNextButton).performClick();
        // Next with an empty code field only shows a toast.
        assertToast("请输入6位验证码");

        code.findViewById(R.id.mCodeButton).performClick();
        // Polls until the server holds a different code, then types that code.
        assertTrue(idleUntil(() -> !loginCode.equals(server.smsCode(mobile)), 5000));
        ((EditText) code.findViewById(R.id.mUserCodeEdit)).setText(server.smsCode(mobile));
        code.findViewById(R.id.mNextButton).performClick();
        SetPwdDoneActivity_ done = follow(code, SetPwdDoneActivity_.class);

        View grid = done.findViewById(R.id.mPayPwdEdit);
        // Two different six-digit entries give a mismatch toast, and entry starts over.
        typePwd(grid, "112233");
        typePwd(grid, "112234");
        assertToast("二次输入不一致,请重新输入");
        // Two equal entries enable the set button.
        typePwd(grid, "112233");
        typePwd(grid, "112233");
        assertTrue(done.findViewById(R.id.mPayPwdSetButton).isEnabled());
        done.findViewById(R.id.mPayPwdSetButton).performClick();
        // The server stores the password as typed.
        assertTrue(idleUntil(() -> "112233".equals(u.data.get("payPwd")), 5000));
    }

    @Test
    public void setPayPasswordRefusesAWrongCode() throws Exception {
        String mobile = "13300000006";
        User u = user(mobile, 0, null, false);
        // Opened straight at the password step with mobile and code extras, which skips the code
        // screen.
        SetPwdDoneActivity_ done = Robolectric.buildActivity(SetPwdDoneActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPwdDoneActivity_.class)
                        .putExtra("mobile", mobile).putExtra("code", "000000")).setup().get();
        View grid = done.findViewById(R.id.mPayPwdEdit);
        typePwd(grid, "112233");
        typePwd(grid, "112233");
        done.findViewById(R.id.mPayPwdSetButton).performClick();
        // The server refuses the code, so no pay password is stored.
        assertToast("验证码错误");
        assertNull(u.data.get("payPwd"));
    }

    @Test
    public void walletPaymentTakesTheRightPasswordAndRefusesAWrongOne() throws Exception {
        User u = user("13300000007", 100, "123456", false);
        // A plain activity stands in as the screen that starts the payment.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // Collects "ok <orderId>" on success and the failure code on a loss.
        Payway.OnPayListener listener = new Payway.OnPayListener() {
            @Override
            public void onSuccess(String code, String reason, Long orderid) {
                results.add("ok " + orderid);
            }

            @Override
            public void onLose(String code, String reason, Long orderid) {
                results.add(code);
            }
        };
        List<Long> paid = withOrder(7007, 30, () -> {
            // The order id is passed as a string with an amount of 30. This starts
            // PayWalletActivity_ from the caller.
            new Payway().payYzwWallet(caller, "7007", 30d, listener);
            PayWalletActivity_ pay = follow(caller, PayWalletActivity_.class);
            assertEquals("30.00", text(pay, R.id.mPayMoneyValue));
            typePwd(pay.findViewById(R.id.mPayPwdEdit), "111111");
            // One wrong entry leaves the balance at 100, and the toast reports the attempts left.
            assertToast("支付密码错误，你还可以输入2次");
            assertEquals(100.0, u.data.get("walletMoney"));
            typePwd(pay.findViewById(R.id.mPayPwdEdit), "123456");
            // The right password reports success to the listener and finishes the pay screen.
            assertTrue(idleUntil(() -> !results.isEmpty(), 5000));
            assertTrue(pay.isFinishing());
        });
        assertEquals("[ok 7007]", results.toString());
        assertEquals("[7007]", paid.toString());
        // 100 minus 30 leaves 70, and the pay hook saw order 7007 once.
        assertEquals(70.0, u.data.get("walletMoney"));
    }

    @Test
    public void walletPaymentRefusesASumAboveTheBalanceAndAsksForAPasswordFirst() throws Exception {
        User u = user("13300000008", 10, null, false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        withOrder(7008, 30, () -> {
            // A null listener: this flow is checked only through toasts and started screens.
            new Payway().payYzwWallet(caller, "7008", 30d, null);
            PayWalletActivity_ pay = follow(caller, PayWalletActivity_.class);
            typePwd(pay.findViewById(R.id.mPayPwdEdit), "123456");
            // With no pay password set, entering one shows a toast and starts SetPwdActivity_.
            assertToast("请先设置支付密码");
            assertEquals(SetPwdActivity_.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

            // With a password now set, the same entry is refused because 30 exceeds the balance of
            // 10.
            u.data.put("payPwd", "123456");
            typePwd(pay.findViewById(R.id.mPayPwdEdit), "123456");
            assertToast("钱包余额不足");
        });
        // The refused payment leaves the balance at 10.
        assertEquals(10.0, u.data.get("walletMoney"));
    }
}
