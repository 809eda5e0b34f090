/*
 * Edits the user's nickname. init fills the title bar and pre-fills the field from the "name"
 * extra, click submits, clears or cancels, and updateUserMessage sends the request and finishes
 * with the new name on success. The @Background and @Click annotations take effect through the
 * RenameActivity_ subclass, which is the class that must be launched.
 */
package com.talvovan.act.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EditUserMsgRequest;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_rename)
public class RenameActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    Button mRenameButton;
    @ViewById
    TextView mTitleView;
    @ViewById
    EditText mNewNameView;
    @ViewById
    ImageButton mNewNameClear;

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("昵称修改");
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("确定");
        String name = getIntent().getStringExtra("name");
        // A missing or empty extra leaves the field blank; otherwise the caret goes after the last
        // character, e.g. index 3 for a 3-character name.
        if (name != null && name.length() > 0) {
            mNewNameView.setText(name);
            mNewNameView.setSelection(name.length());
        }
    }

    @Click({R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mNewNameClear, R.id.mRenameButton})
    void click(View view) {
        switch (view.getId()) {
            case R.id.mTitleRightButton:
            case R.id.mRenameButton:
                String name = mNewNameView.getText().toString();
                // Only an empty string is rejected; whitespace-only text such as a single space is
                // sent.
                if (name.isEmpty()) {
                    showToast("昵称不能为空");
                } else {
                    EditUserMsgRequest data = new EditUserMsgRequest();
                    // The request carries the sign from getSign alongside the new alias.
                    data.sign = getSign();
                    data.userAlias = name;
                    updateUserMessage(data);
                }
                break;
            case R.id.mNewNameClear:
                mNewNameView.setText("");
                break;
            case R.id.mTitleLeftButton:
                // Cancelling returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Background
    void updateUserMessage(EditUserMsgRequest data) {
        showLoading("正在保存");
        try {
            // On true the new alias is returned under the "data" extra; false and ApiException
            // both show the same failure toast and keep the screen open.
            if (ApiManager.getDefault().userSetting(data)) {
                setResult(RESULT_OK, new Intent().putExtra("data", data.userAlias));
                finish();
            } else {
                showToast("保存失败");
            }
        } catch (ApiException e) {
            showToast("保存失败");
        } finally {
            // closeLoading runs in finally, so the loading indicator is dismissed on success, on
            // failure and on unchecked exceptions alike.
            closeLoading();
        }
    }
}
