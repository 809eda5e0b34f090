/*
 * Shows a list of calendar days, each as a row of schedule slots, and lets the user check open
 * slots while keeping a running price total and hour count. setDate replaces the day list, removes
 * this fragment's picks from the activity's shared choice map, resets the totals and redraws the
 * existing rows through updatePage. The three row listeners add or remove a slot's scheduleId in
 * both mMap and the activity's map, gated by the limits from setTimeLimit, and report totals
 * through callBack to the registered OnFragmentCheckChangeListener. The host calls setVisible to
 * switch between the rows and the no-data text and to end a pull-to-refresh.
 */
package com.talvovan.act.arrange.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.act.arrange.ArrangeChoiseActivity;
import com.talvovan.http.data.res.CalendarItemResponse;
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
 * 安排上课
 *
 */
public class ArrayedChoiseFragment extends Fragment {
    private final String TAG = "ArrayedFragment";
    private ArrangeChoiseActivity activity;

    private View mRootLayout;

    /**
     * Day i of this list is drawn into child row i of mRoot, and the row listeners read it by that
     * same index when a check event arrives.
     */
    private List<CalendarItemResponse.CalendarDetails> mList = new ArrayList<>();

    private LinearLayout mRoot;
    private TextView mNotDataView;
    private PullToRefreshScrollView mPageScrollView;
    /**
     * Zero means no price filter; any other value keeps slots whose price differs from it disabled
     * on the next updatePage.
     */
    private double mModifyMoney = 0;
    /**
     * Holds the scheduleIds checked in this fragment, with key and value equal; every entry is
     * also put into the activity's choice map, so both must change together.
     */
    public final Map<Long, Long> mMap = new HashMap<Long, Long>();
    public String mAddress;
    public double mLatitude;
    public double mLongitude;

    /**
     * The longitude argument comes before the latitude, which is the reverse of the field order.
     */
    public void setAddress(String address, double Longitude, double Latitude) {
        this.mAddress = address;
        this.mLongitude = Longitude;
        this.mLatitude = Latitude;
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
     * True before the first setDate and after setDate with a null or empty list.
     */
    public boolean isDataEmpty() {
        return mList.size() == 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so later calls return the same tree along with its
        // checked state; the host must be an ArrangeChoiseActivity, or the cast throws.
        if (mRootLayout == null) {
            activity = (ArrangeChoiseActivity) getActivity();
            mRootLayout = inflater.inflate(R.layout.fragment_arrayed, container, false);
            mRoot = (LinearLayout) mRootLayout.findViewById(R.id.mRoot);
            mNotDataView = (TextView) mRootLayout.findViewById(R.id.mNotDataView);
            mPageScrollView = (PullToRefreshScrollView) mRootLayout.findViewById(R.id.mPageScrollView);
            // A pull asks the listener to reload; the spinner is stopped later by setVisible
            // through onRefreshComplete.
            mPageScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    if (mOnFragmentCheckChangeListener != null) {
                        mOnFragmentCheckChangeListener.update();
                    }
                }
            });
        }
        return mRootLayout;
    }

    /**
     * timeLimit caps mHours, the checks made in this fragment, while timeTotal caps the size of
     * the activity's shared choice map; both comparisons are strict, so with a timeLimit of 2 a
     * third check is refused once mHours is 2.
     */
    private long timeLimit;
    private long timeTotal;

    public void setTimeLimit(long timeLimit, long timeTotal) {
        this.timeLimit = timeLimit;
        this.timeTotal = timeTotal;
    }

    /**
     * A copy is passed because setDate clears mList before it adds the new list, so passing mList
     * itself would leave no days.
     */
    public void clearCheck() {
        List<CalendarItemResponse.CalendarDetails> data = new ArrayList<>();
        data.addAll(mList);
        setDate(data);
    }

    /**
     * Only the next updatePage uses the new value; the rows are not redrawn here.
     */
    public void setModifyMoney(double modifyMoney) {
        this.mModifyMoney = modifyMoney;
        SysLog.i(TAG, "setModifyMoney(double " + modifyMoney + ")");
    }

    /**
     * The shared map entries are removed before mMap.clear(), since mMap's keys are the only
     * record of which entries in the shared map came from this fragment; activity is touched only
     * when mMap has keys, which the listeners can fill only after onCreateView.
     */
    public void setDate(List<CalendarItemResponse.CalendarDetails> list) {
        mList.clear();
        Iterator iterator = mMap.keySet().iterator();
        while (iterator.hasNext()) {
            SysLog.i(TAG, "" + String.valueOf(activity.getChoiseMap().remove(iterator.next())));
        }
        mMap.clear();
        mMoney = 0;
        mHours = 0;
        // The listener receives 0 money and 0 hours before the new days are drawn.
        callBack();
        // A null list leaves mList empty, so every row is hidden.
        if (list != null) {
            mList.addAll(list);
        }
        updatePage();
    }

    private void updatePage() {
        CalendarItemResponse.CalendarDetails cd;
        int itemLength = mList.size();
        // Before onCreateView, the method returns without drawing, and the data stays in mList.
        if (mRoot == null) return;

        CheckGroupItem item = null;
        CheckGroupView checkGroup = null;
        TextView mTimeView = null;
        TextView mPriceView = null;
        TextView mStateView = null;
        int length = 0;
        // The loop runs over the rows already in mRoot, not over mList, so days beyond the row
        // count are not shown and rows beyond the day count are hidden.
        for (int i = 0; i < mRoot.getChildCount(); i++) {
            if (itemLength > i) {
                cd = mList.get(i);
            } else {
                cd = null;
            }

            LinearLayout root = (LinearLayout) mRoot.getChildAt(i);
            // In each row, child 0 is the title and child 1 is the CheckGroupView; in each item,
            // children 0 to 2 are the time, price and state texts.
            TextView mTitleView = (TextView) root.getChildAt(0);
            if (cd == null) {
                if (root.getVisibility() == View.VISIBLE) {
                    root.setVisibility(View.GONE);
                }
            } else {
                mTitleView.setText(cd.strTime);
                if (root.getVisibility() == View.GONE) {
                    root.setVisibility(View.VISIBLE);
                }
                checkGroup = (CheckGroupView) root.getChildAt(1);
                // The listener is detached so the setSelect(false) resets below run without one
                // attached; it is set again after the loop.
                switch (i) {
                    case 0:
                        checkGroup.setOnItemCheckChangeListener(null);
                        break;
                    case 1:
                        checkGroup.setOnItemCheckChangeListener(null);
                        break;
                    case 2:
                        checkGroup.setOnItemCheckChangeListener(null);
                        break;
                }
                // Each item is unselected first, and items past the end of scheduleVOList are
                // hidden.
                length = checkGroup.getChildCount();
                for (int j = 0; j < length; j++) {
                    item = (CheckGroupItem) checkGroup.getChildAt(j);
                    item.setSelect(false);
                    if (cd.scheduleVOList.size() > j) {
                        CalendarItemResponse.BaseScheduleVO vo = (CalendarItemResponse.BaseScheduleVO) cd.scheduleVOList.get(j);
                        if (item.getVisibility() == View.GONE) {
                            item.setVisibility(View.VISIBLE);
                        }
                        mTimeView = (TextView) item.getChildAt(0);
                        mPriceView = (TextView) item.getChildAt(1);
                        mStateView = (TextView) item.getChildAt(2);
                        mTimeView.setText(vo.startTime + "~" + vo.endTime);
                        mPriceView.setText(vo.schedulePrice + "元");

                        // Every shown slot starts disabled, and only the last branch enables it.
                        item.setClickable(false);
                        item.setEnabled(false);
                        mTimeView.setEnabled(false);
                        mPriceView.setEnabled(false);
                        mStateView.setEnabled(false);
                        // A slot is enabled only when its status is "1", it is not expired, it has
                        // a free place and it passes the price check.
                        if (!"1".equals(vo.status)) {
                            /** 约满 */
                            mStateView.setText("约满");
                        } else {
                            /** 过期 */
                            if (vo.expire) {
                                mStateView.setText("过期");
                            } else {
                                /** 约满 */
                                int money = vo.scheduleMaxNum.intValue() - vo.scheduleCurrentNum.intValue();
                                if (money < 1) {
                                    mStateView.setText("约满");
                                } else {
                                    /** 非约满和过期 */
                                    if (mModifyMoney != 0 && mModifyMoney != vo.schedulePrice.doubleValue()) {
                                        mStateView.setText("预约");
                                    } else {
                                        mStateView.setText("预约");
                                        item.setClickable(true);
                                        item.setEnabled(true);
                                        mTimeView.setEnabled(true);
                                        mPriceView.setEnabled(true);
                                        mStateView.setEnabled(true);
                                    }
                                }
                            }
                        }
                    } else {
                        if (item.getVisibility() == View.VISIBLE) {
                            item.setVisibility(View.GONE);
                        }
                    }
                }
                // Only rows 0 to 2 get a listener, each tied to its own index in mList; a fourth
                // row would show slots with no listener.
                switch (i) {
                    case 0:
                        checkGroup.setOnItemCheckChangeListener(mAOnItemCheckChangeListener);
                        break;
                    case 1:
                        checkGroup.setOnItemCheckChangeListener(mBOnItemCheckChangeListener);
                        break;
                    case 2:
                        checkGroup.setOnItemCheckChangeListener(mCOnItemCheckChangeListener);
                        break;
                }
            }
        }
        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Handles row 0 and looks up the slot by position in the current mList at event time.
     */
    private CheckGroupView.OnItemCheckChangeListener mAOnItemCheckChangeListener = new CheckGroupView.OnItemCheckChangeListener() {
        @Override
        public void onItemUnChecked(View v, int position) {
            CalendarItemResponse.CalendarDetails cd = mList.get(0);
            CalendarItemResponse.BaseScheduleVO vo = cd.scheduleVOList.get(position);
            // Totals drop only when the id was really in mMap, so a repeated uncheck does not
            // subtract twice.
            if (mMap.remove(vo.scheduleId) != null) {
                activity.getChoiseMap().remove(vo.scheduleId);
                // intValue drops the fraction, so a price of 99.5 counts as 99; add and subtract
                // use the same value, so the total stays consistent.
                mMoney -= vo.schedulePrice.intValue();
                mHours--;
                callBack();
            }

        }

        @Override
        public void onItemChecked(View v, int position) {
            CalendarItemResponse.CalendarDetails cd = mList.get(0);
            CalendarItemResponse.BaseScheduleVO vo = cd.scheduleVOList.get(position);
            // With timeTotal 5 and 5 ids already in the shared map, the check is refused even when
            // mHours is below timeLimit.
            if (timeTotal > activity.getChoiseMap().size() && timeLimit > mHours) {
                mMap.put(vo.scheduleId, vo.scheduleId);
                activity.getChoiseMap().put(vo.scheduleId, vo.scheduleId);
                mMoney += vo.schedulePrice.intValue();
                mHours++;
                callBack();
            } else {
                // On refusal, the item is clicked once more and a toast states both limits; the
                // maps and totals stay unchanged.
                v.performClick();
                activity.showToast("每天可预约" + timeLimit + "课时,共" + timeTotal + "个时段");
            }
        }
    };

    /**
     * Same handling as row 0's listener, but for mList.get(1).
     */
    private CheckGroupView.OnItemCheckChangeListener mBOnItemCheckChangeListener = new CheckGroupView.OnItemCheckChangeListener() {
        @Override
        public void onItemUnChecked(View v, int position) {
            CalendarItemResponse.CalendarDetails cd = mList.get(1);
            CalendarItemResponse.BaseScheduleVO vo = cd.scheduleVOList.get(position);
            if (mMap.remove(vo.scheduleId) != null) {
                activity.getChoiseMap().remove(vo.scheduleId);
                mMoney -= vo.schedulePrice.intValue();
                mHours--;
                callBack();
            }
        }

        @Override
        public void onItemChecked(View v, int position) {
            CalendarItemResponse.CalendarDetails cd = mList.get(1);
            CalendarItemResponse.BaseScheduleVO vo = cd.scheduleVOList.get(position);
            if (timeTotal > activity.getChoiseMap().size() && timeLimit > mHours) {
                mMap.put(vo.scheduleId, vo.scheduleId);
                activity.getChoiseMap().put(vo.scheduleId, vo.scheduleId);
                mMoney += vo.schedulePrice.intValue();
                mHours++;
                callBack();
            } else {
                v.performClick();
                activity.showToast("每天可预约" + timeLimit + "课时,共" + timeTotal + "个时段");
            }
        }
    };

    /**
     * Same handling as row 0's listener, but for mList.get(2).
     */
    private CheckGroupView.OnItemCheckChangeListener mCOnItemCheckChangeListener = new CheckGroupView.OnItemCheckChangeListener() {
        @Override
        public void onItemUnChecked(View v, int position) {
            CalendarItemResponse.CalendarDetails cd = mList.get(2);
            CalendarItemResponse.BaseScheduleVO vo = cd.scheduleVOList.get(position);
            if (mMap.remove(vo.scheduleId) != null) {
                activity.getChoiseMap().remove(vo.scheduleId);
                mMoney -= vo.schedulePrice.intValue();
                mHours--;
                callBack();
            }
        }

        @Override
        public void onItemChecked(View v, int position) {
            CalendarItemResponse.CalendarDetails cd = mList.get(2);
            CalendarItemResponse.BaseScheduleVO vo = cd.scheduleVOList.get(position);
            if (timeTotal > activity.getChoiseMap().size() && timeLimit > mHours) {
                mMap.put(vo.scheduleId, vo.scheduleId);
                activity.getChoiseMap().put(vo.scheduleId, vo.scheduleId);
                mMoney += vo.schedulePrice.intValue();
                mHours++;
                callBack();
            } else {
                v.performClick();
                activity.showToast("每天可预约" + timeLimit + "课时,共" + timeTotal + "个时段");
            }
        }
    };
    /**
     * mMoney sums the truncated prices of the checked slots, and mHours counts them; setDate
     * resets both to 0.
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
     * Builds a bracketed, comma-separated list of mMap's keys in HashMap order, for example
     * "[12,7]", and an empty map gives "[]".
     */
    public String getCheckedIds() {
        String id = "";
        Set<Long> set = mMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Long k = (Long) iterator.next();
            Long v = mMap.get(k);
            id += k + ",";
        }
        // The substring drops the trailing comma that the loop adds after every id.
        id = "[" + (id.length() > 0 ? id.substring(0, id.length() - 1) : id) + "]";
        return id;
    }

    /**
     * Does nothing while no listener is registered.
     */
    private void callBack() {
        if (mOnFragmentCheckChangeListener != null) {
            mOnFragmentCheckChangeListener.money(mMoney, mHours);
        }
    }

    OnFragmentCheckChangeListener mOnFragmentCheckChangeListener;

    public void setOnFragmentCheckChangeListener(OnFragmentCheckChangeListener onFragmentCheckChangeListener) {
        this.mOnFragmentCheckChangeListener = onFragmentCheckChangeListener;
    }

    /**
     * The listener's money method receives the totals after each change, and its update method is
     * called on a pull-to-refresh.
     */
    public interface OnFragmentCheckChangeListener {
        /**
         * @param money 钱
         * @param hours 课时
         */
        void money(int money, int hours);

        void update();
    }

    /**
     * Does nothing before onCreateView; any value other than VISIBLE shows the no-data text, and
     * the pull-to-refresh is always marked complete.
     */
    public void setVisible(int visibility) {
        if (mRoot != null) {
            if (mRoot.getVisibility() != visibility) {
                mRoot.setVisibility(visibility);
            }
            if (visibility == View.VISIBLE) {
                mNotDataView.setVisibility(View.GONE);
            } else {
                mNotDataView.setVisibility(View.VISIBLE);
            }
            mPageScrollView.onRefreshComplete();
        }
    }
}
