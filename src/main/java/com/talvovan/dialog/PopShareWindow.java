/*
 * Shows a popup with two share images and forwards each tap to a caller-supplied listener by
 * position: the first listener handles the first image and the second listener the second. Missing
 * listeners are skipped, so a tap with too few listeners does nothing.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvovan.turnright.R;

/**
 * 分享弹窗
 */
@Deprecated
public class PopShareWindow extends BasePopWindow implements View.OnClickListener {

    private ImageView mWeixinImg;
    private ImageView mXinLangImg;

    private View.OnClickListener[] mOnClickListeners;

    public PopShareWindow(Context context) {
        super(context);
    }

    @Override
    public View getView(LayoutInflater mLayoutInflater) {
        View mView = mLayoutInflater.inflate(R.layout.dialog_pop_shared, null);
        mWeixinImg = (ImageView) mView.findViewById(R.id.shared_weixin_img);
        mXinLangImg = (ImageView) mView.findViewById(R.id.shared_xinlang_img);
        mWeixinImg.setOnClickListener(this);
        mXinLangImg.setOnClickListener(this);
        return mView;
    }

    /**
     * Replaces any earlier listeners rather than adding to them; order matters, with index 0 for
     * the first image and 1 for the second.
     */
    public void addOnClickListener(View.OnClickListener... listeners) {
        mOnClickListeners = listeners;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shared_weixin_img:
                // The length checks let the caller pass one listener or none; with one listener,
                // only the first image responds.
                if (mOnClickListeners != null && mOnClickListeners.length > 0) {
                    mOnClickListeners[0].onClick(v);
                }
                break;
            case R.id.shared_xinlang_img:
                if (mOnClickListeners != null && mOnClickListeners.length > 1) {
                    mOnClickListeners[1].onClick(v);
                }
                break;

        }

    }
}
