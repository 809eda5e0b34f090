/*
 * Stand-in for libzxing's QR scanner screen (com.xys.libzxing.zxing.activity), which no Maven
 * registry serves. There is no camera: the scanned text is a setting, the system property
 * "stub.scan". The screen closes at once with RESULT_OK and that text in the "result" extra,
 * or with RESULT_CANCELED when the property is unset.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String SCAN_PROPERTY = "stub.scan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty(SCAN_PROPERTY);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
        finish();
    }
}
