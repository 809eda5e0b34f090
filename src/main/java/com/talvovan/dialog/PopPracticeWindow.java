/*
 * Shows a grid of numbered question cells over a translucent backdrop, highlights the current
 * question and scrolls to it, and closes when a cell or one of two backdrop views is tapped. The
 * constructor relies on getView having filled the view fields, then wires a YzwAdapter over the
 * PracticeIndexRes list whose holder keeps each cell's text view. A cell tap goes to the optional
 * item-click listener and then to dismiss. Before closing, dismiss reports a checked index and ids
 * to the optional back listener. The choice-mode helpers work on mWindowListView, not on the grid.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.basic.YzwAdapter;
import com.talvovan.http.data.res.imitate.PracticeIndexRes;
import com.talvovan.turnright.R;

import java.util.List;

/**
 * 弹窗
 */
public class PopPracticeWindow extends BasePopWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = "ListWindow";

    /**
     * Receives the result in dismiss: a checked position or -1, and checked ids or null, depending
     * on the choice mode.
     */
    public interface OnBackClickListener {
        public void onChecked(int index, long[] ids);
    }

    /**
     * The values match the platform list choice modes (0 none, 1 single, 2 multiple, 3 multiple
     * modal), so they compare directly with getChoiceMode.
     */
    public interface ChoiceMode {
        int CHOICE_MODE_NONE = 0;

        int CHOICE_MODE_SINGLE = 1;

        int CHOICE_MODE_MULTIPLE = 2;

        int CHOICE_MODE_MULTIPLE_MODAL = 3;
    }

    private OnBackClickListener mOnBackClickListener;
    private ListView mWindowListView;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private List<PracticeIndexRes> mList;


    GridView mGridView;
    CheckBox mStoreBtn;
    TextView mAnalyesBtn, mErrorTxt, mOkTxt;
    View m1View, m2View;

    @Deprecated
    TextView mSubmitBtn;


    /**
     * Binds each PracticeIndexRes to an ItemBean holder; only the position and mIndex decide what
     * a cell shows.
     */
    YzwAdapter<PracticeIndexRes, ItemBean> mYzwAdapter;


    /**
     * Position of the current question, fixed when the window is built and used to highlight its
     * cell and scroll to it.
     */
    int mIndex;

    public PopPracticeWindow(Context context, List<PracticeIndexRes> list, int index) {
        super(context);
        // 0x55000000 is black with alpha 0x55, about a third opaque, which dims whatever lies
        // behind the window.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        mList = list;
        mIndex = index;
        mYzwAdapter = new YzwAdapter<PracticeIndexRes, ItemBean>(context, mList) {
            @Override
            public ItemBean getHonder() {
                return new ItemBean();
            }

            @Override
            public View getView(ItemBean honder, LayoutInflater mLayoutInflater) {
                View view = mLayoutInflater.inflate(R.layout.practice_popwindow_item, null);
                honder.mView = view;
                honder.mQuestionIndexTxt = (TextView) view.findViewById(R.id.mQuestionIndexTxt);
                return view;
            }

            @Override
            public void setData(ItemBean honder, PracticeIndexRes data, int position) {
                // Clearing the flag explicitly keeps a cell from holding on to the highlight if
                // its view is bound again for another position.
                if (position == PopPracticeWindow.this.mIndex) {
                    honder.mQuestionIndexTxt.setSelected(true);
                } else {
                    honder.mQuestionIndexTxt.setSelected(false);
                }
                // Cells show one-based numbers, so position 0 reads 1 and position 9 reads 10.
                honder.mQuestionIndexTxt.setText(Integer.toString(position + 1));
            }
        };

        // mGridView is read here, so getView must already have run during construction.
        mGridView.setAdapter(mYzwAdapter);
        mGridView.setAnimationCacheEnabled(false);
        mGridView.setOnItemClickListener(this);
        // Both calls target the current question: the smooth scroll aims to put it at the top, and
        // setSelection then moves the grid there directly.
        mGridView.smoothScrollToPositionFromTop(mIndex, 0);
        mGridView.setSelection(index);

        // The two backdrop views close the window through onClick.
        m1View.setOnClickListener(this);
        m2View.setOnClickListener(this);

    }

    @Override
    public View getView(LayoutInflater mLayoutInflater) {
        View mView = mLayoutInflater.inflate(R.layout.practice_popwindow, null);

        mGridView = (GridView) mView.findViewById(R.id.mGridView);
        mStoreBtn = (CheckBox) mView.findViewById(R.id.mStoreBtn);
        mAnalyesBtn = (TextView) mView.findViewById(R.id.mAnalyesBtn);
        mErrorTxt = (TextView) mView.findViewById(R.id.mErrorTxt);
        mOkTxt = (TextView) mView.findViewById(R.id.mOkTxt);
        m1View = mView.findViewById(R.id.mV1View);
        m2View = mView.findViewById(R.id.mV2View);
        mSubmitBtn = (TextView) mView.findViewById(R.id.mSubmitBtn);
        return mView;

    }

    /**
     * 选中指定位置的项
     */
    public void setCheckedItem(int index) {
        mWindowListView.setItemChecked(index, true);
    }


    public void setCheckedItem(String text) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(text)) {
                setCheckedItem(i);
                break;
            }
        }
    }


    /**
     * Returns null unless the list is in one of the multiple modes.
     */
    public long[] getCheckedItemIds() {
        if (mWindowListView.getChoiceMode() == ChoiceMode.CHOICE_MODE_MULTIPLE
                || mWindowListView.getChoiceMode() == ChoiceMode.CHOICE_MODE_MULTIPLE_MODAL) {
            return mWindowListView.getCheckedItemIds();
        }
        return null;
    }

    /**
     * Returns -1 unless the list is in single mode.
     */
    public int getCheckedItemPosition() {
        if (mWindowListView.getChoiceMode() == ChoiceMode.CHOICE_MODE_SINGLE) {
            return mWindowListView.getCheckedItemPosition();
        }
        return -1;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Ignores drop-down placement: the window is shown in the anchor's window with horizontal
        // fill and no offset.
        super.showAtLocation(anchor, Gravity.FILL_HORIZONTAL, 0, 0);
    }

    public void setChoiceMode(int mode) {
        mWindowListView.setChoiceMode(mode);
    }

    public void setTransparentClose(boolean is) {
        // Only toggles the window's focusability.
        setFocusable(is);
    }


    public void setOnBackListener(OnBackClickListener onBackListener) {
        mOnBackClickListener = onBackListener;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public void onClick(View view) {
        // Any of the listed ids closes the window, which also reports to the back listener; other
        // ids are ignored.
        switch (view.getId()) {
            case R.id.mTitleLeftButton:
            case R.id.mV1View:
            case R.id.mV2View:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The listener sees the grid, the cell, its position and id before the window closes.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        dismiss();
    }


    @Override
    public void dismiss() {
        // The result is gathered only when a back listener is set.
        if (mOnBackClickListener != null) {
            int index = -1;
            long[] ids = null;
            // If mWindowListView is null the switch falls to none, so the listener gets -1 and
            // null.
            switch (mWindowListView != null ? mWindowListView.getChoiceMode() : ChoiceMode.CHOICE_MODE_NONE) {
                case ChoiceMode.CHOICE_MODE_SINGLE:
                    index = mWindowListView.getCheckedItemPosition();
                    break;
                case ChoiceMode.CHOICE_MODE_MULTIPLE:
                    mYzwAdapter.hasStableIds();
                    ids = mWindowListView.getCheckedItemIds();
                    break;
                case ChoiceMode.CHOICE_MODE_MULTIPLE_MODAL:
                    ids = mWindowListView.getCheckedItemIds();
                    break;
            }
            // The listener runs before the window is actually closed by the superclass.
            mOnBackClickListener.onChecked(index, ids);
        }
        super.dismiss();
    }


    /**
     * The adapter creates one holder per cell; getView fills both fields, and setData uses the
     * text view.
     */
    class ItemBean {
        View mView;
        TextView mQuestionIndexTxt;
    }

}
