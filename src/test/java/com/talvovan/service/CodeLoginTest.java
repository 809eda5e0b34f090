/*
 * Sends an SMS code through the stub server and reads back the code it issued. It then logs in
 * with a different code and expects the server's refusal message. No user is saved after the
 * refusal.
 */
package com.talvovan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvovan.AppTestBase;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiException;

import org.junit.Test;

/**
 * Code login as the login screen runs it (CodeService, UserService, ApiManager) against the stub server.
 */
public class CodeLoginTest extends AppTestBase {

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String mobile = "13800000001";
        assertTrue(new CodeService().sendCode(mobile));
        String code = server.smsCode(mobile);
        // Adds one modulo a million and pads to six digits, so the result always differs from the
        // real code; for example, 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);

        try {
            UserService.getDefault().userCodeLogin(mobile, wrong, null, null);
            fail("a wrong code logged in");
        } catch (ApiException e) {
            assertEquals("验证码错误", e.getErrorMessage());
        }
        assertNull(SpHelper.getDefault().getLoginUserBean());
    }
}
