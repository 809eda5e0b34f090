/*
 * Dialog fragment that asks for a password, with views and clicks bound by AndroidAnnotations.
 * Cancel dismisses and notifies its listener; enter checks the input with Utils.isPassword, shows
 * a toast and stays open on failure, and on success dismisses and passes the password to the enter
 * listener in the clicked view's tag.
 */
package com.talvovan.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.dialog_confirmation_password)
public class ConfirmationPasswordDialog extends DialogFragment {

	@ViewById
	EditText mPasswordView;

	@ViewById
	Button mCancleButton, mEnterView;

	/**
	 * 取消事件监听
	 */
	private View.OnClickListener mOnCancleListener;

	/**
	 * 确定事件监听。当用户输入的密码符合规则的情况下才会触发监听
	 */
	private View.OnClickListener mOnEnterListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A translucent, title-less theme so only the layout's own content shows.
		this.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Click({R.id.mCancleButton, R.id.mEnterView})
	void click(View v) {
		switch (v.getId()) {
		case R.id.mCancleButton:
			this.dismiss();
			if (mOnCancleListener != null) {
				mOnCancleListener.onClick(v);
			}
			break;
		case R.id.mEnterView:
			// 确认验证密码是否符合规则
			String pwd = this.mPasswordView.getText().toString();
			// On failure nothing is dismissed, so the user can correct the input and press again.
			if (!Utils.isPassword(pwd)) {
				Toast.makeText(getActivity(), "请输入8-16位密码", Toast.LENGTH_SHORT).show();
			} else {
				this.dismiss();
				if (mOnEnterListener != null) {
					/*
					 * 将密码放到view的tag里面
					 */
					v.setTag(pwd);
					// The listener reads the password with v.getTag(); the tag is set only when a
					// listener exists.
					mOnEnterListener.onClick(v);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 确定事件监听。当用户输入的密码符合规则的情况下才会触发监听
	 */
	public void setOnEnterListener(View.OnClickListener mOnEnterListener) {
		this.mOnEnterListener = mOnEnterListener;
	}

	/**
	 * 取消事件监听
	 */
	public void setOnCancleListener(View.OnClickListener mOnCancleListener) {
		this.mOnCancleListener = mOnCancleListener;
	}

}
