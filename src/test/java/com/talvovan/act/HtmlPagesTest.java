/*
 * Checks the two H5 page screens against pages the stub server serves, with the test acting as the
 * WebView. Each test builds the screen from the intent that another screen starts, so the URL it
 * loads is the one that screen chose. browse then drives the WebChromeClient and WebViewClient the
 * screen installed through a title, a link, a failed load, Back and close. servedTitle fetches the
 * real page over HTTP, so the title fed to the screen is what the server actually serves.
 */
package com.talvovan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvovan.AppTestBase;
import com.talvovan.act.login.LoginCodeActivity;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HtmlAllActivity and HtmlActivity with the H5 pages the stub server serves. Robolectric's WebView loads nothing, so
 * the test plays the WebView's part: it reads the served page's title and hands it, and a failed load, to the
 * clients the screens install.
 */
public class HtmlPagesTest extends AppTestBase {

    /**
     * Reads the whole body from a plain URL stream, decodes it as UTF-8 and returns the text of
     * the first title element. The test fails if there is none. The pattern's dot does not cross
     * line breaks, so the title must sit on one line.
     */
    private static String servedTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Matcher m = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    /** The page loads and names the screen; a link opens in it; a failed load shows the error line; Back walks back. */
    private static void browse(Activity screen, String url, String title, int closeId) throws Exception {
        WebView web = (WebView) screen.findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, servedTitle(url));
        assertEquals(title, ((TextView) screen.findViewById(R.id.mTitleView)).getText().toString());

        // Builds a sibling page in the first /c/ directory. For server +
        // /c/service/agreement.html, indexOf finds /c/ and the link becomes server +
        // /c/yucheRules.html, not a page under service/.
        String link = url.substring(0, url.indexOf("/c/") + 3) + "yucheRules.html";
        // A true return means the screen's client handled the link itself and loaded it in the
        // same WebView, which the last loaded URL then confirms.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        // The error arrives before onPageFinished. The screen must remember it, so that when the
        // page finishes it shows the error line and makes the WebView INVISIBLE.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", link);
        shadow.getWebViewClient().onPageFinished(web, link);
        View error = screen.findViewById(R.id.mErrorInfoView);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());

        // With back history, the title's left button steps the WebView back instead of finishing.
        // Starting and finishing the first URL again clears the error state: the error line goes
        // GONE and the WebView shows again.
        shadow.setCanGoBack(true);
        screen.findViewById(R.id.mTitleLeftButton).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(screen.isFinishing());

        // The close button, passed in per screen, finishes the activity even when the WebView
        // could still go back.
        screen.findViewById(closeId).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theUpdatePromptsDownloadPageOpensInHtmlAllActivity() throws Exception {
        // DialogActivity built with no extras shows its update prompt. Its centre button starts
        // the page screen and finishes the prompt, and the started intent is what builds
        // HtmlAllActivity.
        DialogActivity prompt = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.mCenterButton).performClick();
        Intent intent = shadowOf(prompt).getNextStartedActivity();
        assertTrue(prompt.isFinishing());
        HtmlAllActivity page = Robolectric.buildActivity(HtmlAllActivity.class, intent).setup().get();
        // Before the page reports a title, the screen's title reads 更新. browse then checks that
        // the served page title replaces it.
        assertEquals("更新", ((TextView) page.findViewById(R.id.mTitleView)).getText().toString());
        browse(page, server.url() + "/c/downloadStudent.html", "下载学员端", R.id.mTitleCloseButton);
    }

    @Test
    public void theLoginAgreementOpensInHtmlActivity() throws Exception {
        // The agreement link on the code login screen starts HtmlActivity, and the screen is built
        // from that started intent.
        LoginCodeActivity login = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        login.findViewById(R.id.mAgreementView).performClick();
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        browse(page, server.url() + "/c/service/agreement.html", "用户服务协议", R.id.mTitleCloseButton);
    }
}
