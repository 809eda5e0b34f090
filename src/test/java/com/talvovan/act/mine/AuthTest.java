/*
 * Fills in the real-name form reached from the Mine tab and follows the result to the server and
 * back. photoFor attaches one ID photo: it clicks the image, picks the second entry of the chooser
 * and passes the album result built by PersonalTest.photo back to the form. The test waits for
 * both uploads before it submits, then checks the server's auth record, the Mine tab's status
 * after a pull and the result screen.
 */
package com.talvovan.act.mine;

import static com.talvovan.act.mine.MineTabTest.loadedMineTab;
import static com.talvovan.act.mine.MineTabTest.mine;
import static com.talvovan.act.mine.MineTabTest.next;
import static com.talvovan.act.mine.MineTabTest.type;
import static com.talvovan.act.mine.PersonalTest.photo;
import static com.talvovan.act.mine.PersonalTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Real-name auth from the Mine tab: the form with both ID photos, then its status on the Mine tab and the result screen.
 */
public class AuthTest extends AppTestBase {

    /**
     * Relies on PersonalTest.pick, so the chooser opened by the click must be the latest popup,
     * and entry 1 starts the album for a result.
     */
    static void photoFor(StudentIdentifyActivity_ form, int image) throws Exception {
        form.findViewById(image).performClick();
        pick(1);
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, photo());
    }

    @Test
    public void theFormWithBothPhotosIsUnderReviewAndShownSo() throws Exception {
        String sign = login("13200000040");
        MainActivity main = loadedMineTab("13200000040");
        main.findViewById(R.id.mItemIdentifyView).performClick();
        StudentIdentifyActivity_ form = next(main, StudentIdentifyActivity_.class);
        form.findViewById(R.id.btn_submit).performClick();
        // An empty form is refused with the name prompt before anything is sent.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请输入身份证姓名"), 15000));

        type(form, R.id.edit_name, "张三");
        type(form, R.id.edit_phone, "11010519491231002X");
        photoFor(form, R.id.image_sf);
        photoFor(form, R.id.image_bf);
        // both photos are on the server before the form goes
        assertTrue(idleUntil(() -> form.mUpStatus.get() == 2, 30000));
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(form::isFinishing, 30000));
        Map<?, ?> auth = (Map<?, ?>) server.userBySign(sign).data.get("auth");
        // Status 1 is what the Mine tab and the result screen then show as under review.
        assertEquals(1, auth.get("status"));
        assertEquals("张三", auth.get("userName"));

        ((PullToRefreshScrollView) mine(main).getView().findViewById(R.id.mPageScrollView)).pullFromStart();
        // The Mine tab shows the new status only after the pull has reloaded the profile.
        assertTrue(idleUntil(() -> text(main, R.id.mItemIdentifyValue).equals("审核中"), 30000));
        main.findViewById(R.id.mItemIdentifyView).performClick();
        AuthenticationActivity_ result = next(main, AuthenticationActivity_.class);
        assertTrue(idleUntil(() -> text(result, R.id.mItemUserNameValue).equals("张三"), 30000));
        assertEquals("审核中", text(result, R.id.mItemAuthenStatusValue));
    }
}
