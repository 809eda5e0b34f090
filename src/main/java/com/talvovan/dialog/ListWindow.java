/*
 * A popup list of strings with optional single or multiple choice, which reports its selection
 * when it closes. getView inflates the title bar and ListView and wires the click handlers. The
 * constructors then store the strings and attach the inner adapter, which draws each string and
 * uses its position as its id. Item clicks are forwarded to the listener from
 * setOnItemClickListener. dismiss, reached from the left title button or called directly, first
 * hands the checked position or ids to the OnBackClickListener.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.turnright.R;

import java.util.ArrayList;
import java.util.List;

public class ListWindow extends BasePopWindow implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private final String TAG = "ListWindow";
    private ListView mWindowListView;
    private List<String> mList;
    private TextView mTitleView;
    private Button mTitleLeftButton;
    private Button mTitleRightButton;
    private OnBackClickListener mOnBackClickListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Row views are reused through a holder kept in the view tag, so inflation and view lookups
     * run only for new rows.
     */
    private BaseAdapter mWindowListViewAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View v, ViewGroup arg2) {
            Hondler hondler = null;
            if (v == null) {
                hondler = new Hondler();
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.widget_listwindow_item, null);
                hondler.itemMsg = (TextView) v
                        .findViewById(R.id.mWindowListViewItemMsg);
                hondler.itemCheckBox = (CheckBox) v
                        .findViewById(R.id.mWindowListViewItemCheckBox);
                v.setTag(hondler);
            } else {
                hondler = (Hondler) v.getTag();
            }
            hondler.itemCheckBox.setOnTouchListener(null);
            // The empty-string prefix turns a null entry into the text null instead of failing.
            hondler.itemMsg.setText("" + mList.get(position));
            return v;
        }

        class Hondler {
            public TextView itemMsg;
            public CheckBox itemCheckBox;
        }

        // Ids equal positions and hasStableIds is true, so ListView.getCheckedItemIds reports
        // checked positions, for example [0, 2] when the first and third rows are checked;
        // ListView reports no ids without stable ids.
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the string at that position.
            return position;
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    };

    public interface OnBackClickListener {
        public void onChecked(int checkPosition, long[] checkIds);
    }

    /**
     * Values match ListView's CHOICE_MODE_* constants, so they can be passed to setChoiceMode and
     * compared with getChoiceMode.
     */
    public interface ChoiceMode {
        /**
         * Normal list that does not indicate choices
         */
        public static final int CHOICE_MODE_NONE = 0;

        /**
         * The list allows up to one choice
         */
        public static final int CHOICE_MODE_SINGLE = 1;

        /**
         * The list allows multiple choices
         */
        public static final int CHOICE_MODE_MULTIPLE = 2;

        /**
         * The list allows multiple choices in a modal selection mode
         */
        public static final int CHOICE_MODE_MULTIPLE_MODAL = 3;
    }

    public ListWindow(Context mContext, List<String> list, String title) {
        super(mContext);
        mList = list;
        // mWindowListViewAdapter has an initializer, and Java runs field initializers only after
        // super(...) returns, so any setAdapter done during the superclass constructor would have
        // received null; attaching it here uses the real adapter.
        mWindowListView.setAdapter(mWindowListViewAdapter);
        mTitleView.setText(title);
    }

    public ListWindow(Context mContext, String[] list, String title) {
        super(mContext);
        List<String> ll = new ArrayList<String>();
        // Copies the array into a new list that mList then holds.
        for (int i = 0; i < list.length; i++) {
            ll.add(list[i]);
        }
        mList = ll;
        mWindowListView.setAdapter(mWindowListViewAdapter);
        mTitleView.setText(title);
    }

    public void setCheckedItem(int item) {
        // Has a visible effect only when a choice mode other than none has been set.
        mWindowListView.setItemChecked(item, true);
    }

    public void setCheckedItem(String item) {
        // Checks only the first position whose string equals item; no match leaves the selection
        // unchanged.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(item)) {
                setCheckedItem(i);
                break;
            }
        }
    }

    /**
     * Returns the checked item ids, or null unless the choice mode is
     * multiple or multiple modal.
     */
    public long[] getCheckedItemIds() {
        if (mWindowListView.getChoiceMode() != ChoiceMode.CHOICE_MODE_MULTIPLE
                && mWindowListView.getChoiceMode() != ChoiceMode.CHOICE_MODE_MULTIPLE_MODAL) {
            return null;
        }
        return mWindowListView.getCheckedItemIds();
    }

    /**
     * Returns the checked item position.
     *
     * @return 当ChoiceMode为{@link ChoiceMode#CHOICE_MODE_SINGLE}时则返回选中位置
     * , 否者返回-1
     */
    public int getCheckedItemPosition() {
        if (mWindowListView.getChoiceMode() == ChoiceMode.CHOICE_MODE_SINGLE) {
            return mWindowListView.getCheckedItemPosition();
        }
        return -1;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Ignores drop-down placement and shows the popup filling the anchor's window; the anchor
        // only supplies the window to attach to.
        super.showAtLocation(anchor, Gravity.FILL, 0, 0);
    }

    /**
     * Defines the choice behavior for the List. By default, Lists do not have
     * any choice behavior ( {@link ChoiceMode#CHOICE_MODE_NONE}). By setting
     * the choiceMode to {@link ChoiceMode#CHOICE_MODE_SINGLE}, the List
     * allows up to one item to be in a chosen state. By setting the choiceMode
     * to {@link ChoiceMode#CHOICE_MODE_MULTIPLE}, the list allows any number of
     * items to be chosen.
     *
     * @param choiceMode One of {@link ChoiceMode#CHOICE_MODE_NONE},
     *                   {@link ChoiceMode#CHOICE_MODE_SINGLE}, or
     *                   {@link ChoiceMode#CHOICE_MODE_MULTIPLE}
     */
    public void setChoiceMode(int choiceMode) {
        mWindowListView.setChoiceMode(choiceMode);
    }

    public void setTransparentClose(boolean close) {
        setFocusable(close);
    }

    public void setOnBackListener(OnBackClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled; getView makes the right one invisible.
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                dismiss();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void dismiss() {
        // Without a listener the selection is not read. Otherwise single mode reports the checked
        // position with null ids, the multiple modes report checked ids with position -1, and none
        // reports -1 and null. The report runs before super.dismiss closes the window.
        if (mOnBackClickListener != null) {
            int checkPosition = -1;
            long[] checkIds = null;
            switch (mWindowListView.getChoiceMode()) {
                case ChoiceMode.CHOICE_MODE_SINGLE:
                    checkPosition = mWindowListView.getCheckedItemPosition();
                    break;
                case ChoiceMode.CHOICE_MODE_MULTIPLE:
                    mWindowListViewAdapter.hasStableIds();
                    checkIds = mWindowListView.getCheckedItemIds();
                    break;
                case ChoiceMode.CHOICE_MODE_MULTIPLE_MODAL:
                    checkIds = mWindowListView.getCheckedItemIds();
                    break;
            }
            mOnBackClickListener.onChecked(checkPosition, checkIds);
        }
        super.dismiss();
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The views are kept in fields because the constructors and the other methods use them;
        // the right button is INVISIBLE, so it still takes its space in the title bar.
        View view = inflater.inflate(R.layout.widget_listwindow, null);
        mTitleView = (TextView) view.findViewById(R.id.mTitleView);
        mTitleLeftButton = (Button) view.findViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) view.findViewById(R.id.mTitleRightButton);
        mWindowListView = (ListView) view.findViewById(R.id.mWindowListView);

        mTitleRightButton.setVisibility(View.INVISIBLE);
        mTitleLeftButton.setOnClickListener(ListWindow.this);
        mWindowListView.setAdapter(mWindowListViewAdapter);
        // Item clicks come to this class first and are passed on in onItemClick.
        mWindowListView.setOnItemClickListener(this);
        return view;
    }
}
