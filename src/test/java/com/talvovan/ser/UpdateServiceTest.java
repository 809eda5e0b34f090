/*
 * Checks the splash screen's update lookup against the stub server. check() starts one lookup and
 * waits for whichever callback answers, turning it into a string that the tests compare. Each test
 * changes shared state, either the server's dictionary entry or the API hosts, and puts it back in
 * a finally block so later tests see the defaults.
 */
package com.talvovan.ser;

import static org.junit.Assert.assertEquals;

import com.talvovan.AppTestBase;
import com.talvovan.app.AppSetting;
import com.talvovan.http.api.ApiManager;

import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The splash screen's version check: the server's dictionary entry 104 under 10001016 holds the newest
 * version code; the installed app has versionCode 1.
 */
public class UpdateServiceTest extends AppTestBase {

    private static final long UPDATE_DICT = 10001016L;

    private String check() throws InterruptedException {
        // Each callback adds its outcome to this queue, so the test thread can wait for an answer
        // that arrives on another thread.
        final BlockingQueue<String> answer = new ArrayBlockingQueue<>(3);
        UpdateService.instance().checkAppUpdate(new UpdateService.OnUpdateHttpListener() {
            @Override
            public void onUpdate(String updateUrl, String content, int version) {
                answer.add("update " + version + " " + content + " " + updateUrl);
            }

            @Override
            public void noUpdate() {
                answer.add("none");
            }

            @Override
            public void onFail() {
                answer.add("fail");
            }
        });
        // Waits up to 20 seconds. On a timeout it returns "no answer" rather than null, so
        // assertEquals shows a readable mismatch.
        String result = answer.poll(20, TimeUnit.SECONDS);
        return result == null ? "no answer" : result;
    }

    @Test
    public void onlyANewerServerVersionOffersTheUpdate() throws Exception {
        try {
            // The server's version 2 is above the installed 1, so onUpdate fires with the server's
            // text and a download URL on the stub host.
            server.setDict(UPDATE_DICT, 104, "2", "2.0 版本");
            assertEquals("update 2 2.0 版本 " + server.url() + "/c/downloadStudent.html", check());

            server.setDict(UPDATE_DICT, 104, "1", "1.0 版本");
            assertEquals("none", check());
        } finally {
            // Puts the entry back to version 1 even when an assertion fails.
            server.setDict(UPDATE_DICT, 104, "1", "1.0 版本");
        }
    }

    @Test
    public void aDeadServerFailsTheCheck() throws Exception {
        try {
            // Points both hosts at port 1 on localhost, so the request cannot succeed and onFail
            // answers.
            ApiManager.getDefault().setAipUri("http://127.0.0.1:1", "http://127.0.0.1:1");
            assertEquals("fail", check());
        } finally {
            ApiManager.getDefault().setAipUri(AppSetting.getApiHost(), AppSetting.getH5Host());
        }
    }
}
