/*
 * Drives LoadingActivity through its permission request and the server's version check, and
 * DialogActivity through its location prompt. Each step is checked on the intent the screen starts
 * next. Dialog content is read from ShadowDialog's latest dialog, so each step looks at the prompt
 * just shown. The version test changes the stub server's dictionary and restores it in finally,
 * because one server serves every test in the JVM.
 */
package com.talvovan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.talvovan.AppTestBase;
import com.talvovan.dialog.AppDialog;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen's jobs (permissions, version check) and DialogActivity's prompts. */
public class SplashTest extends AppTestBase {

    /**
     * These are the four permissions the splash requests. The version test grants them all before
     * its splash starts, and the permissions test passes them back as the requested permissions of
     * its fully granted result.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Checks that the latest dialog is showing with exactly this message in mMessageView, then
     * returns it so the caller can press one of its buttons.
     */
    private static Dialog shownDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.mMessageView)).getText().toString());
        return dialog;
    }

    @Test
    public void theSplashAsksForItsPermissionsAndGoesOnOnlyOnceTheyAreGranted() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        // All four permissions are asked for in one request. The next started activity is pulled
        // and dropped here, so later getNextStartedActivity calls see only what the splash itself
        // starts.
        assertEquals(4, request.requestedPermissions.length);
        shadowOf(loading).getNextStartedActivity(); // the system's permission screen

        // Only the first permission is refused. That one refusal is enough for the splash to ask
        // again through an AlertDialog instead of going on.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens this app's details page in the system settings. Idling the
        // main looper first lets any posted work run before the started intent is read.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(loading).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + loading.getPackageName(), settings.getDataString());
        // Lets 1.8 s of looper and real time pass to show that the splash does not move on by
        // itself while a permission is still denied.
        idleUntil(() -> false, 1800);
        assertEquals(null, shadowOf(loading).getNextStartedActivity());

        // new int[4] holds zeros, which equal PERMISSION_GRANTED for each entry. With everything
        // granted the splash goes on, and nextScreen shows it reaches WelcomeActivity.
        int[] granted = new int[4];
        loading.onRequestPermissionsResult(request.requestCode, PERMISSIONS, granted);
        assertEquals(WelcomeActivity.class.getName(), StartTest.nextScreen(loading).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerAsksCancelGoesOnOkOpensTheDownloadPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Makes the server's dictionary report a newer version, so the splash's check finds one.
        // finally puts back the values the other tests expect.
        server.setDict(10001016L, 104, "2", "2.0 版本");
        try {
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // The version check answers asynchronously, so the test idles for up to 20 s until the
            // latest dialog is the app's AppDialog.
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppDialog, 20000));
            // Cancel dismisses the update, and the splash goes on to WelcomeActivity as on a plain
            // first start.
            shownDialog("右转弯发现新版本，是否需要更新？").findViewById(R.id.mCancleButton).performClick();
            assertEquals(WelcomeActivity.class.getName(), StartTest.nextScreen(loading).getComponent().getClassName());

            // Resetting clears the latest dialog, so the wait below passes only on the second
            // splash's own prompt, not on the one already shown.
            ShadowDialog.reset();
            loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppDialog, 20000));
            // The centre button opens the server's download page with ACTION_VIEW and finishes the
            // splash instead of going on.
            shownDialog("右转弯发现新版本，是否需要更新？").findViewById(R.id.mCenterButton).performClick();
            Intent download = shadowOf(loading).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.url() + "/c/downloadStudent.html", download.getDataString());
            assertTrue(loading.isFinishing());
        } finally {
            server.setDict(10001016L, 104, "1", "1.0 版本");
        }
    }

    @Test
    public void dialogActivitysLocationPromptOpensTheLocationSettings() {
        // TYPE_LOCATION under INTENT_TYPE_KEY selects the location prompt instead of the default
        // update prompt. Its centre button opens the system location settings and finishes the
        // activity.
        Intent location = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra(DialogActivity.INTENT_TYPE_KEY, DialogActivity.TYPE_LOCATION);
        DialogActivity prompt = Robolectric.buildActivity(DialogActivity.class, location).setup().get();
        shownDialog("右转弯需要访问您的位置，是否前往设置？").findViewById(R.id.mCenterButton).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());
        assertTrue(prompt.isFinishing());
        // its update prompt: HtmlPagesTest
    }
}
