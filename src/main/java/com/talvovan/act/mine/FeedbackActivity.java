/*
 * Collects feedback text and sends it to the server. click validates the input and builds a
 * FeedBackRequest, and submit sends it through ApiManager while a loading indicator is shown, then
 * toasts the outcome. Because submit is marked @Background, its toast, loading and error calls
 * depend on the subclass posting them to the main thread.
 */
package com.talvovan.act.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.FeedBackRequest;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 意见反馈
 */
@EActivity(R.layout.act_feedback)
public class FeedbackActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;
    // 反馈内容
    @ViewById
    EditText mFeedbackEdit;
    @ViewById
    Button mFeedbackSubmitButton;

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("意见反馈");
    }

    /**
     * One shared handler; the view id chooses between closing the screen and submitting.
     */
    @Click({R.id.mTitleLeftButton, R.id.mFeedbackSubmitButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mFeedbackSubmitButton:
                // The text is trimmed first, so "  hi " is sent as "hi" and input made only of
                // spaces counts as empty.
                String content = mFeedbackEdit.getText().toString().trim();
                if (content.length() == 0) {
                    showToast("请输入反馈内容");
                    break;
                }
                // When startLoginActivity() returns true, nothing is sent. The request, including
                // getSign(), is built only after both checks pass.
                if (startLoginActivity()) {
                    break;
                }
                FeedBackRequest request = new FeedBackRequest();
                request.content = content;
                request.sign = getSign();
                submit(request);
                break;
        }
    }

    @Background
    void submit(FeedBackRequest request) {
        // Shown before the try, and the finally block closes it on success, on a false result and
        // on ApiException alike. Other exceptions also pass through the finally block and leave
        // the method.
        showLoading(getString(R.string.http_request_text));
        try {
            if (ApiManager.getDefault().userFeedBack(request)) {
                showToast("提交成功，感谢您的反馈");
                // The screen closes only on a true result; on a false result or an exception the
                // user stays with the text still entered.
                finish();
            } else {
                showToast("提交失败");
            }
        } catch (ApiException e) {
            apiException(e);
        } finally {
            closeLoading();
        }
    }
}
