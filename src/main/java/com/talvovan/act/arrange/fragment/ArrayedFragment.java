/*
 * Shows a list of calendar days as rows of bookable time slots and tracks which slots the user has
 * checked. setDate stores the day list, clears any selection and calls updatePage, which fills
 * each pre-built row with one day's slots and enables only the slots that can be booked. The three
 * row listeners update a shared map of checked slots plus running money and hour totals, and push
 * those totals through the fragment listener. Pull-to-refresh asks the host to reload, and the
 * host then calls setVisible to show the rows or the empty message and end the refresh.
 */
package com.talvovan.act.arrange.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.http.data.res.CalendarItemResponse.BaseScheduleVO;
import com.talvovan.http.data.res.CalendarItemResponse.CalendarDetails;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.view.CheckGroupItem;
import com.talvovan.view.CheckGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 已安排Fragment
 */
public class ArrayedFragment extends Fragment {
    private final String TAG = "ArrayedFragment";
    private LinearLayout mRoot;
    private PullToRefreshScrollView mPageScrollView;
    private TextView mNotDataView;
    /**
     * Day entries in display order; entry i is drawn into child row i of mRoot, and the check
     * listeners read them back by that same index.
     */
    private List<CalendarDetails> mList = new ArrayList<>();
    /**
     * Zero means no price filter; when nonzero, only slots priced exactly at this value can be
     * checked.
     */
    private double mModifyMoney = 0;
    /**
     * Checked slots keyed by scheduleId; a slot checked again overwrites its own entry.
     */
    Map<Long, BaseScheduleVO> mMap = new HashMap<>();
    public String mAddress;
    public double mLongitude;
    public double mLatitude;

    /**
     * Only stored here for callers to read back through the getters below; nothing in this class
     * uses them for display.
     */
    public void setAddress(String address, double lng, double lat) {
        mAddress = address;
        mLongitude = lng;
        mLatitude = lat;
    }

    public String getAddress() {
        return mAddress;
    }

    public double getLongtitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    /**
     * True after setDate(null) or an empty list, and before any data is set.
     */
    public boolean isDataEmpty() {
        return mList.size() == 0;
    }

    /**
     * Cached so that recreating the view returns the same inflated tree without binding the views
     * or refresh listener a second time.
     */
    private View mRootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootLayout == null) {
            mRootLayout = inflater.inflate(R.layout.fragment_arrayed, container, false);
            mRoot = (LinearLayout) mRootLayout.findViewById(R.id.mRoot);
            mNotDataView = (TextView) mRootLayout.findViewById(R.id.mNotDataView);
            mPageScrollView = (PullToRefreshScrollView) mRootLayout.findViewById(R.id.mPageScrollView);
            mPageScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Refresh only delegates to the host; the pull-to-refresh spinner keeps
                    // running until setVisible calls onRefreshComplete.
                    if (mOnFragmentCheckChangeListener != null) {
                        mOnFragmentCheckChangeListener.update();
                    }
                }
            });
        }
        return mRootLayout;
    }

    /**
     * 取消选中
     */
    public void clearCheck() {
        // A copy is needed because setDate clears mList before adding from its argument; passing
        // mList itself would leave it empty.
        List<CalendarDetails> list = new ArrayList<>();
        list.addAll(mList);
        setDate(list);
    }

    /**
     * Does not redraw; the new filter applies on the next setDate or clearCheck.
     */
    public void setModifyMoney(double money) {
        mModifyMoney = money;
        SysLog.i(TAG, "setModifyMoney(double " + money + ")");
    }

    /**
     * Zeroes the selection and reports (0, 0) to the listener before rebuilding; a null list
     * leaves mList empty so every row is hidden.
     */
    public void setDate(List<CalendarDetails> list) {
        mList.clear();
        mMap.clear();
        mMoney = 0;
        mHours = 0;
        callBack();
        if (list != null) {
            mList.addAll(list);
        }
        updatePage();
    }

    private void updatePage() {
        int size = mList.size();
        // Before onCreateView has run, the data is only stored and nothing is drawn.
        if (mRoot == null) {
            return;
        }
        // Each row is a LinearLayout whose child 0 is the day label and child 1 the slot group;
        // rows beyond the list size are hidden.
        for (int i = 0; i < mRoot.getChildCount(); i++) {
            CalendarDetails model = null;
            if (size > i) {
                model = mList.get(i);
            }
            LinearLayout layout = (LinearLayout) mRoot.getChildAt(i);
            TextView textView = (TextView) layout.getChildAt(0);
            if (model == null) {
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                }
            } else {
                textView.setText(model.strTime);
                if (layout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.VISIBLE);
                }
                CheckGroupView groupItem = ((CheckGroupView) layout.getChildAt(1));
                // The row listener is cleared here and set again after the items are rebuilt, so
                // the handlers below are not attached while selections are reset.
                switch (i) {
                    case 0:
                        groupItem.setOnItemCheckChangeListener(null);
                        break;
                    case 1:
                        groupItem.setOnItemCheckChangeListener(null);
                        break;
                    case 2:
                        groupItem.setOnItemCheckChangeListener(null);
                        break;
                }
                int childCount = groupItem.getChildCount();
                // Each slot item holds time range, price and status text views in that order;
                // items beyond the day's slot list are hidden.
                for (int j = 0; j < childCount; j++) {
                    CheckGroupItem item = (CheckGroupItem) groupItem.getChildAt(j);
                    item.setSelect(false);
                    if (model.scheduleVOList.size() > j) {
                        BaseScheduleVO scheduleVO = model.scheduleVOList.get(j);
                        if (item.getVisibility() == View.GONE) {
                            item.setVisibility(View.VISIBLE);
                        }
                        TextView textView1 = ((TextView) item.getChildAt(0));
                        TextView textView2 = ((TextView) item.getChildAt(1));
                        TextView textView3 = ((TextView) item.getChildAt(2));
                        textView1.setText(scheduleVO.startTime + "~" + scheduleVO.endTime);
                        textView2.setText(scheduleVO.schedulePrice + "元");
                        // Every shown slot starts disabled; only the last branch below turns it
                        // back on.
                        item.setClickable(false);
                        item.setEnabled(false);
                        textView1.setEnabled(false);
                        textView2.setEnabled(false);
                        textView3.setEnabled(false);
                        // A slot is bookable only with status "1", not expired, at least one seat
                        // left and a price allowed by mModifyMoney; any other status is shown as
                        // full.
                        if ("1".equals(scheduleVO.status)) {
                            if (scheduleVO.expire) {
                                textView3.setText("过期");
                            } else if ((scheduleVO.scheduleMaxNum.intValue() - scheduleVO.scheduleCurrentNum.intValue()) < 1) {//判断当前这个档期是否预约满了
                                textView3.setText("约满");
                            } else if (mModifyMoney != 0 && mModifyMoney != scheduleVO.schedulePrice.doubleValue()) {
                                textView3.setText("预约");
                            } else {
                                textView3.setText("预约");
                                // For a multi-seat slot with 1 of 4 taken, the time text gets "
                                // 1/4人" appended.
                                if (scheduleVO.scheduleMaxNum.intValue() > 1) {
                                    String msg = scheduleVO.scheduleCurrentNum + "/" + scheduleVO.scheduleMaxNum + "人";
                                    textView1.setText(textView1.getText() + "  " + msg);
                                }
                                item.setClickable(true);
                                item.setEnabled(true);
                                textView1.setEnabled(true);
                                textView2.setEnabled(true);
                                textView3.setEnabled(true);
                            }
                        } else {
                            textView3.setText("约满");
                        }
                    } else {
                        if (item.getVisibility() == View.VISIBLE) {
                            item.setVisibility(View.GONE);
                        }
                    }
                }
                // Only the first three rows get a handler; a fourth row would show slots but never
                // update the totals.
                switch (i) {
                    case 0:
                        groupItem.setOnItemCheckChangeListener(mAOnItemCheckChangeListener);
                        break;
                    case 1:
                        groupItem.setOnItemCheckChangeListener(mBOnItemCheckChangeListener);
                        break;
                    case 2:
                        groupItem.setOnItemCheckChangeListener(mCOnItemCheckChangeListener);
                        break;
                }
            }
        }
        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Handles row 0; index is the slot position, matching its position in that day's
     * scheduleVOList.
     */
    private CheckGroupView.OnItemCheckChangeListener mAOnItemCheckChangeListener = new CheckGroupView.OnItemCheckChangeListener() {
        @Override
        public void onItemUnChecked(View view, int index) {
            CalendarDetails model = mList.get(0);
            BaseScheduleVO scheduleVO = model.scheduleVOList.get(index);
            mMap.remove(scheduleVO.scheduleId);
            // Prices go through intValue, so a price of 99.5 adds and removes 99, keeping the
            // total consistent but truncated.
            mMoney -= scheduleVO.schedulePrice.intValue();
            mHours--;
            callBack();
        }

        @Override
        public void onItemChecked(View view, int index) {
            CalendarDetails model = mList.get(0);
            BaseScheduleVO scheduleVO = model.scheduleVOList.get(index);
            mMap.put(scheduleVO.scheduleId, scheduleVO);
            mMoney += scheduleVO.schedulePrice.intValue();
            mHours++;
            callBack();
        }
    };
    /**
     * Same as the row 0 handler, applied to the second day.
     */
    private CheckGroupView.OnItemCheckChangeListener mBOnItemCheckChangeListener = new CheckGroupView.OnItemCheckChangeListener() {
        @Override
        public void onItemUnChecked(View view, int index) {
            CalendarDetails model = mList.get(1);
            BaseScheduleVO scheduleVO = model.scheduleVOList.get(index);
            mMap.remove(scheduleVO.scheduleId);
            mMoney -= scheduleVO.schedulePrice.intValue();
            mHours--;
            callBack();
        }

        @Override
        public void onItemChecked(View view, int index) {
            CalendarDetails model = mList.get(1);
            BaseScheduleVO scheduleVO = model.scheduleVOList.get(index);
            mMap.put(scheduleVO.scheduleId, scheduleVO);
            mMoney += scheduleVO.schedulePrice.intValue();
            mHours++;
            callBack();
        }
    };

    /**
     * Same as the row 0 handler, applied to the third day.
     */
    private CheckGroupView.OnItemCheckChangeListener mCOnItemCheckChangeListener = new CheckGroupView.OnItemCheckChangeListener() {
        @Override
        public void onItemUnChecked(View view, int index) {
            CalendarDetails model = mList.get(2);
            BaseScheduleVO scheduleVO = model.scheduleVOList.get(index);
            mMap.remove(scheduleVO.scheduleId);
            mMoney -= scheduleVO.schedulePrice.intValue();
            mHours--;
            callBack();
        }

        @Override
        public void onItemChecked(View view, int index) {
            CalendarDetails model = mList.get(2);
            BaseScheduleVO scheduleVO = model.scheduleVOList.get(index);
            mMap.put(scheduleVO.scheduleId, scheduleVO);
            mMoney += scheduleVO.schedulePrice.intValue();
            mHours++;
            callBack();
        }
    };

    /**
     * Running totals of checked slots, counting one hour per slot; setDate resets both.
     */
    int mMoney = 0;
    int mHours = 0;

    public int getMoney() {
        return mMoney;
    }

    public int getHours() {
        return mHours;
    }

    /**
     * Joins each checked slot's scheduleIds text when present, otherwise its numeric scheduleId,
     * for example "[12,15]", or "[]" when nothing is checked; the order follows HashMap iteration,
     * not display order.
     */
    public String getCheckedIds() {
        Set<Long> keySet = mMap.keySet();
        String ids = "";
        Iterator<Long> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Long id = iterator.next();
            BaseScheduleVO scheduleVO = mMap.get(id);
            ids += (TextUtils.isEmpty(scheduleVO.scheduleIds) ? (Object) scheduleVO.scheduleId : (Object) scheduleVO.scheduleIds) + ",";
        }
        // Drops the trailing comma left by the loop.
        ids = "[" + (ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids) + "]";
        return ids;
    }

    /**
     * Pushes the current totals after every change; does nothing when no listener is set.
     */
    private void callBack() {
        if (mOnFragmentCheckChangeListener != null) {
            mOnFragmentCheckChangeListener.money(mMoney, mHours);
        }
    }

    /**
     * money receives totals after each check change or reset; update is called on pull-to-refresh.
     */
    public interface OnFragmentCheckChangeListener {
        void money(int money, int hours);

        void update();
    }

    OnFragmentCheckChangeListener mOnFragmentCheckChangeListener;

    public void setOnFragmentCheckChangeListener(OnFragmentCheckChangeListener onFragmentCheckChangeListener) {
        mOnFragmentCheckChangeListener = onFragmentCheckChangeListener;
    }

    /**
     * VISIBLE shows the rows and hides the empty message, and any other value does the reverse; it
     * also ends the refresh animation, and does nothing before the view exists.
     */
    public void setVisible(int i) {
        if (mRoot != null) {
            if (mRoot.getVisibility() != i) {
                mRoot.setVisibility(i);
            }
            if (i == View.VISIBLE) {
                mNotDataView.setVisibility(View.GONE);
            } else {
                mNotDataView.setVisibility(View.VISIBLE);
            }
            mPageScrollView.onRefreshComplete();
        }
    }
}
