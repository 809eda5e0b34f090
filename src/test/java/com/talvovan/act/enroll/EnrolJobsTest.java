/*
 * Drives the enrolment flows end to end under Robolectric: each test logs a trainee in, enters
 * from the home tile or the mine tab, clicks through the real activities, and checks both what the
 * screens show and what the stub server then holds. The helpers build on one another: form logs in
 * and waits for the package list, pending and enrol create an offline enrolment directly through
 * ApiManager, and enrolment reads the server's record back by mobile. Results are handed back by
 * hand with receiveResult, using the intent captured before following. Each test uses a distinct
 * mobile, so no test reads another's server record.
 */
package com.talvovan.act.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solbedor.c.act.PdfActivity;
import com.solbedor.c.act.SignatureActivity;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.subject.Sub2FieldActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EnrollPageRequest;
import com.talvovan.http.data.req.EnrollPaymentRequest;
import com.talvovan.http.data.res.EnrollPageResponse;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import server.User;

/**
 * The enrolment jobs (EnrollmentActivity, EnrollmentPayActivity, EnrollmentOkActivity, AlreadyEnrollmentActivity
 * with the contract screens) from the home tile, against the stub server.
 */
public class EnrolJobsTest extends AppTestBase {

    @After
    public void forgetLocation() {
        // Only the site-finder test sets this property, and clearing it after every test keeps a
        // later test from seeing that location.
        System.clearProperty("stub.location");
    }

    /** What the server holds for that mobile (user/unpaidSign). */
    private static EnrollPageResponse enrolment(long mobile) throws Exception {
        // Only the mobile is filled in; the returned response carries the status, amount, names
        // and contract URL that the tests assert on.
        EnrollPageRequest req = new EnrollPageRequest();
        req.userMobile = mobile;
        return ApiManager.getDefault().userGetEnrollPage(req);
    }

    /** Clicks the home tab's 在线报名 tile. */
    private static MainActivity homeTile() {
        // setup() takes the activity through create, start and resume, so the grid is laid out
        // before it is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.mDomain);
        // Position 0 is the enrolment tile; no child view is passed, so the grid's item-click
        // listener gets a null view.
        grid.performItemClick(null, 0, 0);
        return main;
    }

    /** Opens a row's popup list (schools, grades) and picks an entry. */
    private static void pick(Activity a, int row, int index) {
        a.findViewById(row).performClick();
        // The popup list opens in its own window, so it is found through the window manager's view
        // list rather than the activity's own hierarchy.
        ShadowWindowManagerImpl windows = Shadow.extract(a.getWindowManager());
        // A one-slot array lets the lambda below store the list it finds, since a captured local
        // must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(idleUntil(() -> {
            for (View w : windows.getViews()) {
                // If several windows hold a shown list, the last one in the window order wins.
                if (w.findViewById(R.id.recyclerView) != null && w.isShown()) {
                    list[0] = w.findViewById(R.id.recyclerView);
                }
            }
            // The wait lasts until the list has more than index children, so getChildAt(index)
            // below is never null.
            return list[0] != null && list[0].getChildCount() > index;
        }, 5000));
        list[0].getChildAt(index).findViewById(R.id.itemView).performClick();
    }

    /** The enrolment form after its userSign reply, showing the first type's packages. */
    private static EnrollmentActivity form(String mobile) throws Exception {
        login(mobile);
        EnrollmentActivity a = follow(homeTile(), EnrollmentActivity.class);
        ViewGroup packages = a.findViewById(R.id.mLearnPackageGroup);
        // The form is ready only once the userSign reply has filled the package group; the first
        // test then expects exactly 2 packages.
        assertTrue(idleUntil(() -> packages.getChildCount() > 0, 5000));
        return a;
    }

    @Test
    public void enrolFromTheHomeTileWithCodeSiteAndContractPaysOfflineAndLeavesItPending() throws Exception {
        EnrollmentActivity a = form("13500000001");
        ViewGroup packages = a.findViewById(R.id.mLearnPackageGroup);
        assertEquals(2, packages.getChildCount());
        packages.getChildAt(0).performClick();
        // Choosing the first package sets the total to 3800.00 before any code is applied.
        assertEquals("3800.00", text(a, R.id.mPlayCastView));
        ((EditText) a.findViewById(R.id.mChineseNameEdit)).setText("张三");
        ((EditText) a.findViewById(R.id.mIdCardEdit)).setText("510104199001011230");
        ((EditText) a.findViewById(R.id.mVoucherEdit)).setText("YZW20180001");
        // The voucher is checked against the server, so the wait is for its reply; 3800.00 minus
        // 300.00 gives the 3500.00 asserted next.
        assertTrue(idleUntil(() -> text(a, R.id.voucherTxt).equals("-300.00"), 5000));
        assertEquals("3500.00", text(a, R.id.mPlayCastView));

        a.findViewById(R.id.studentRb).performClick();
        pick(a, R.id.mSchoolNameGroup, 1);
        pick(a, R.id.mSchoolClassGroup, 1);
        assertEquals("电子科技大学", text(a, R.id.mSchoolNameEdit));
        assertEquals("大二", text(a, R.id.mSchoolClassEdit));

        System.setProperty("stub.location", "30.6420,104.0430,510107,成都市"); // the site finder lists sites nearby
        // LocationUtils' location field is reset so that the site finder does not start from a
        // location left by an earlier test.
        LocationUtils.getDefault().location = null;
        a.findViewById(R.id.areaItem).performClick();
        // The starting intent is captured before follow, because receiveResult must be given the
        // very intent that started the finder.
        Intent start = shadowOf(a).peekNextStartedActivity();
        Sub2FieldActivity finder = follow(a, Sub2FieldActivity.class);
        ListView sites = ((PullToRefreshListView) finder.findViewById(R.id.mListView)).getRefreshableView();
        assertTrue(idleUntil(() -> sites.getAdapter().getCount() > 2, 5000));
        sites.performItemClick(null, 2, 2);
        // The finder must finish with result code 88; the test then hands that code and the
        // finder's result intent back to the form by hand.
        assertEquals(88, shadowOf(finder).getResultCode());
        shadowOf(a).receiveResult(start, 88, shadowOf(finder).getResultIntent());
        assertEquals("青羊训练场", text(a, R.id.areaTxt));

        a.findViewById(R.id.protocolBtn).performClick();
        Intent contract = shadowOf(a).peekNextStartedActivity();
        PdfActivity pdf = follow(a, PdfActivity.class);
        assertEquals(server.url() + "/c/contract.pdf", contract.getStringExtra("url"));
        // The PDF counts as loaded once its status view stops being visible; only then is the
        // agree button pressed.
        assertTrue(idleUntil(() -> pdf.findViewById(R.id.mPdfStatusView).getVisibility() != android.view.View.VISIBLE, 5000));
        pdf.findViewById(R.id.mPdfAgreeButton).performClick();
        assertEquals(66, shadowOf(pdf).getResultCode());
        shadowOf(a).receiveResult(contract, 66, null);
        assertTrue(((CheckBox) a.findViewById(R.id.protocolCb)).isChecked());

        // VIP ticked and sent to Alipay (the stand-in cancels), then unticked: no VIP fee on the screen nor the server
        ((CheckBox) a.findViewById(R.id.vipCheck)).setChecked(true);
        // Ticking VIP adds 200.00 to the discounted total, 3500.00 to 3700.00.
        assertEquals("3700.00", text(a, R.id.mPlayCastView));
        ((ViewGroup) a.findViewById(R.id.mPaywayGroup)).getChildAt(0).performClick();
        a.findViewById(R.id.mEnrollButton).performClick();
        User user = server.userBySign(SpHelper.getDefault().getLoginUserBean().getSign());
        // The wait ends once the server has stored an enrolment for this user, which shows the
        // Alipay attempt reached the server.
        assertTrue(idleUntil(() -> user.data.get("enrol") != null, 5000));
        // The condition is never true, so this only lets queued work run until the 300 bound; the
        // result is ignored on purpose.
        idleUntil(() -> false, 300);
        ((CheckBox) a.findViewById(R.id.vipCheck)).setChecked(false);
        assertEquals("3500.00", text(a, R.id.mPlayCastView));

        ((ViewGroup) a.findViewById(R.id.mPaywayGroup)).getChildAt(3).performClick();
        a.findViewById(R.id.mEnrollButton).performClick();
        // Offline payment moves straight on to the success screen once the server replies.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        follow(a, EnrollmentOkActivity.class);

        EnrollPageResponse e = enrolment(13500000001L);
        // The server must hold status 2 and 3500.0, the total without the VIP fee that was
        // unticked after the Alipay attempt.
        assertEquals(2, e.status);
        assertEquals(3500.0, e.payMoney, 0.001);
        assertEquals("张三", e.userName);
        assertEquals("C1普通班", e.pageName);
        assertEquals("线下支付", e.payTypeName);
        String held = new Gson().toJson(server.userBySign(SpHelper.getDefault().getLoginUserBean().getSign()).data.get("enrol"));
        // The JSON held by the server must carry both the picked site and the picked school and
        // grade; the whole JSON is the failure message.
        assertTrue(held, held.contains("\"siteId\":2,\"siteName\":\"青羊训练场\"") && held.contains("\"universityId\":2,\"grade\":2"));
    }

    /** Logs in with an enrolment waiting for payment, and the cached profile saying so. */
    private static String pending(String mobile) throws Exception {
        // The sign from login is the key both for the enrolment request and for the profile
        // refresh that follows.
        String sign = login(mobile);
        enrol(sign);
        ApiManager.getDefault().userMyPageInfo(sign); // the cached signStatus the entries read
        return sign;
    }

    /** Enrols in C1周末班 (offline), as the form does. */
    private static void enrol(String sign) throws Exception {
        EnrollPaymentRequest req = new EnrollPaymentRequest();
        req.sign = sign;
        req.username = "李四";
        req.userIdentityNo = "510104199001011230";
        req.siteId = 1L;
        // Package 2 with site 1 and pay platform 10 is the enrolment the pay screen later shows as
        // C1周末班 with a total of 4200.00.
        req.packageId = 2L;
        req.type = 1;
        req.payPlatId = 10;
        ApiManager.getDefault().userEnrollPayment(req);
    }

    @Test
    public void aPendingEnrolmentFromTheHomeTileIsCancelled() throws Exception {
        pending("13500000002");
        // With the refreshed profile, the same home tile opens the pay screen instead of the form.
        EnrollmentPayActivity pay = follow(homeTile(), EnrollmentPayActivity.class);
        assertTrue(idleUntil(() -> text(pay, R.id.mEnrollNameValue).equals("李四"), 5000));
        assertEquals("C1周末班", text(pay, R.id.mEnrollTypeValue));
        assertEquals("未付款", text(pay, R.id.mEnrollStateValue));
        assertEquals("4200.00", text(pay, R.id.mEnrollTotalValue));
        // the launcher given no intent opens the logged-in trainee's enrolment too
        EnrollmentPayActivity.startActivity(pay);
        EnrollmentPayActivity again = follow(pay, EnrollmentPayActivity.class);
        assertTrue(idleUntil(() -> text(again, R.id.mEnrollNameValue).equals("李四"), 5000));
        // No pay way has been chosen yet, so pressing pay only shows a toast.
        pay.findViewById(R.id.mPayButton).performClick();
        assertToast("请选择支付平台");

        pay.findViewById(R.id.mTitleRightButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's centre button confirms cancelling, and the pay screen then finishes.
        dialog.findViewById(R.id.mCenterButton).performClick();
        assertTrue(idleUntil(pay::isFinishing, 5000));
        assertEquals(1, enrolment(13500000002L).status);
        // Cancelling also changes the locally cached signStatus to 1, not just the server's
        // record.
        assertEquals(1, UserService.getDefault().getUserInfo().signStatus);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy graphics draw no stroke
    public void theMineTabPaysAPendingEnrolmentOfflineThenTheContractIsSignedAndShown() throws Exception {
        pending("13500000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("object", MainActivity.PAGE_MIN)).setup().get();
        // The mine tab reads the pending state from the cached profile that pending() refreshed.
        assertTrue(idleUntil(() -> text(main, R.id.mItemRegistrationValue).equals("未付款"), 5000));
        main.findViewById(R.id.mItemRegistrationView).performClick();
        EnrollmentPayActivity pay = follow(main, EnrollmentPayActivity.class);
        assertTrue(idleUntil(() -> text(pay, R.id.mEnrollNameValue).equals("李四"), 5000));
        ((ViewGroup) pay.findViewById(R.id.mPaywayGroup)).getChildAt(3).performClick();
        pay.findViewById(R.id.mPayButton).performClick();
        assertTrue(idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000));
        // Paying offline here reaches the same success screen that the form reaches.
        EnrollmentOkActivity ok = follow(pay, EnrollmentOkActivity.class);

        ok.findViewById(R.id.mSignContractBtn).performClick();
        SignatureActivity signature = follow(ok, SignatureActivity.class);
        signature.findViewById(R.id.mSignatureSubmitButton).performClick();
        // Submitting with an empty pad is refused with a toast, and the screen stays open.
        assertToast("请先在上方签名");
        View pad = ((ViewGroup) signature.findViewById(R.id.mSignaturePadView)).getChildAt(0);
        // Down, move and up events on the pad's first child draw one stroke through (10,10),
        // (60,40) and (120,20).
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 20, 0));
        signature.findViewById(R.id.mSignatureSubmitButton).performClick();
        assertTrue(idleUntil(signature::isFinishing, 5000));
        // The uploaded signature is read back from the cache file named after the trainee's
        // mobile.
        BufferedImage uploaded = ImageIO.read(new File(signature.getCacheDir(), "signature_13500000003.png"));
        boolean stroke = false;
        for (int x = 0; x < uploaded.getWidth() && !stroke; x++)
            for (int y = 0; y < uploaded.getHeight() && !stroke; y++)
                stroke = (uploaded.getRGB(x, y) >> 16 & 0xFF) < 128;
        assertTrue("the uploaded signature is blank", stroke);
        String contract = enrolment(13500000003L).contractUrl;
        // Once signing is done, the server's contract URL must point at its uploaded files.
        assertTrue(contract, contract.startsWith(server.url() + "/files/"));

        ok.findViewById(R.id.mInfoView).performClick();
        AlreadyEnrollmentActivity info = follow(ok, AlreadyEnrollmentActivity.class);
        // The info screen shows "查看合同" once the contract is signed, and clicking that row opens
        // the same URL the server holds.
        assertTrue(idleUntil(() -> text(info, R.id.mSigntaureValue).equals("查看合同"), 5000));
        assertEquals("李四", text(info, R.id.mEnrollNameValue));
        info.findViewById(R.id.mSigntaureGroup).performClick();
        assertEquals(contract, shadowOf(info).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void discountCodesAreCheckedAgainstThePackageAndTheFormStopsAtTheFirstMissingField() throws Exception {
        EnrollmentActivity a = form("13500000004");
        // a whole code typed before any package is chosen is checked once one is
        ((EditText) a.findViewById(R.id.mVoucherEdit)).setText("YZW20180001");
        ((ViewGroup) a.findViewById(R.id.mLearnPackageGroup)).getChildAt(1).performClick();
        // The code typed earlier is checked once package 1 is chosen: 4200.00 minus 300.00 gives
        // 3900.00.
        assertTrue(idleUntil(() -> text(a, R.id.mPlayCastView).equals("3900.00"), 5000));
        // a code edited after it was accepted takes its discount back
        ((EditText) a.findViewById(R.id.mVoucherEdit)).setText("YZW2018000");
        assertEquals("4200.00", text(a, R.id.mPlayCastView));
        assertEquals("", text(a, R.id.voucherTxt));
        // a code of another package is refused and takes nothing off
        ((EditText) a.findViewById(R.id.mVoucherEdit)).setText("YZW2018C2XS");
        assertToast("无效优惠码");
        // A refused code leaves the total at the full 4200.00 for package 1.
        assertEquals("4200.00", text(a, R.id.mPlayCastView));

        // Each press of enrol asserts the toast for the first field the form finds missing at that
        // point.
        a.findViewById(R.id.mEnrollButton).performClick();
        assertToast("请输入姓名");
        a.findViewById(R.id.studentRb).performClick(); // the user type is sent too: checked again
        assertToast("无效优惠码");
        a.findViewById(R.id.mEnrollButton).performClick();
        assertToast("请选择学校");
    }

    @Test
    public void anOnlinePaymentThatIsCancelledLeavesTheEnrolmentPending() throws Exception {
        // Registering a package under Utils.APP_ZHIFUBAO_PACKAGE makes the package manager report
        // that app as installed, so pay way 0 can proceed to payment.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = Utils.APP_ZHIFUBAO_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        pending("13500000005");
        EnrollmentPayActivity pay = follow(homeTile(), EnrollmentPayActivity.class);
        assertTrue(idleUntil(() -> text(pay, R.id.mEnrollNameValue).equals("李四"), 5000));
        ((ViewGroup) pay.findViewById(R.id.mPaywayGroup)).getChildAt(0).performClick();
        pay.findViewById(R.id.mPayButton).performClick();
        assertToast("支付取消");
        // A cancelled online payment leaves the server status at 2 and starts no activity from the
        // pay screen.
        assertEquals(2, enrolment(13500000005L).status);
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void theFormSendsSomeoneAlreadyEnrolledToTheEnrolmentInfo() throws Exception {
        String sign = login("13500000006"); // the cached profile says not enrolled
        // No profile refresh follows here, so the cached signStatus stays at what login stored.
        enrol(sign);
        @SuppressWarnings("unchecked")
        BiConsumer<User, Long> paid = (BiConsumer<User, Long>) server.shared.get("enrolPaid");
        paid.accept(server.userBySign(sign), enrolment(13500000006L).id);

        EnrollmentActivity a = follow(homeTile(), EnrollmentActivity.class);
        // Even though the cached profile says not enrolled, the form checks with the server,
        // finishes itself and hands over to the enrolment info screen.
        assertTrue(idleUntil(a::isFinishing, 5000));
        AlreadyEnrollmentActivity info = follow(a, AlreadyEnrollmentActivity.class);
        assertTrue(idleUntil(() -> text(info, R.id.mEnrollStateValue).equals("已报名"), 5000));
        assertEquals("未签", text(info, R.id.mSigntaureValue));
        info.findViewById(R.id.mSigntaureGroup).performClick();
        // With the contract still unsigned, the signature row leads to SignatureActivity instead
        // of a contract URL.
        assertEquals(SignatureActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
