/*
 * Tests the personal data screen and supplies the pick and photo helpers that AuthTest reuses.
 * pick clicks an entry in the latest popup's list, and photo writes a real PNG to a temp file and
 * wraps its file Uri in an Intent, as an album result would. The test changes nickname, sex and
 * avatar in that order, checking after each step that the server's user record changed. The rename
 * result is passed back by hand because every child screen is built on its own.
 */
package com.talvovan.act.mine;

import static com.talvovan.act.mine.MineTabTest.loadedMineTab;
import static com.talvovan.act.mine.MineTabTest.next;
import static com.talvovan.act.mine.MineTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import server.User;

/**
 * Personal data (PersonalActivity) from the Mine tab: nickname, sex and an avatar from the album.
 */
public class PersonalTest extends AppTestBase {

    /** Clicks entry index of the PopWindow that the last click opened. */
    static void pick(int index) {
        // Reads the latest popup from the application shadow, so it must be called right after the
        // click that opened that popup.
        ViewGroup list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mWindowListView);
        // Entries sit at even child positions, so entry 1 is child 2.
        list.getChildAt(index * 2).performClick();
    }

    /** A real image file, as the album hands it back. */
    static Intent photo() throws Exception {
        File f = File.createTempFile("photo", ".png");
        // A 40 by 30 RGB image written as PNG gives the app a real, decodable file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }

    @Test
    public void nicknameSexAndAvatarAreSaved() throws Exception {
        String sign = login("13200000030");
        User user = server.userBySign(sign);
        // Setting userSex 1 on the server gives a known starting sex to come back to later.
        user.data.put("userSex", 1);
        MainActivity main = loadedMineTab("13200000030");
        main.findViewById(R.id.mItemPersonalView).performClick();
        PersonalActivity_ personal = next(main, PersonalActivity_.class);
        assertTrue(idleUntil(() -> personal.mUserInfoBean != null, 30000));

        personal.findViewById(R.id.mItemName).performClick();
        // peek leaves the intent queued for next() below, and the reference is kept so the rename
        // result can be sent back to it.
        Intent renameIntent = shadowOf(personal).peekNextStartedActivityForResult().intent;
        RenameActivity_ rename = next(personal, RenameActivity_.class);
        rename.findViewById(R.id.mRenameButton).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("昵称不能为空"), 15000));
        type(rename, R.id.mNewNameView, "小明");
        rename.findViewById(R.id.mRenameButton).performClick();
        assertTrue(idleUntil(rename::isFinishing, 30000));
        assertEquals("小明", user.alias);
        // Kept to tell the refetched user info apart from the info loaded at the start.
        Object loaded = personal.mUserInfoBean;
        // RESULT_OK with the rename screen's result intent makes the personal screen fetch the
        // user info again, which the wait checks by the new name and a new info object.
        shadowOf(personal).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertTrue(idleUntil(() -> text(personal, R.id.mItemNameValue).equals("小明") && personal.mUserInfoBean != loaded, 30000));
        shadowOf(Looper.getMainLooper()).idle(); // the refetched info is shown

        personal.findViewById(R.id.mItemSex).performClick();
        // Entry 1 is the second sex option, stored on the server as 2 and shown as 女, and entry 0
        // below restores 1.
        pick(1);
        assertTrue(idleUntil(() -> Integer.valueOf(2).equals(user.data.get("userSex")), 30000));
        assertEquals("女", text(personal, R.id.mItemSexValue));
        // back to the sex it was loaded with
        personal.findViewById(R.id.mItemSex).performClick();
        pick(0);
        assertTrue(idleUntil(() -> Integer.valueOf(1).equals(user.data.get("userSex")), 30000));

        personal.findViewById(R.id.mItemHeader).performClick();
        // Entry 1 of the avatar chooser starts the album for a result, and the temp PNG is
        // returned as the picked image.
        pick(1);
        Intent album = shadowOf(personal).getNextStartedActivityForResult().intent;
        shadowOf(personal).receiveResult(album, Activity.RESULT_OK, photo());
        assertTrue(idleUntil(() -> user.avatar != null, 30000));
        // The stored avatar is a URL that the server serves with non-empty content.
        assertTrue(new URL(user.avatar).openStream().readAllBytes().length > 0);
    }
}
