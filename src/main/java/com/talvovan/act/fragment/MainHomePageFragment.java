/*
 * Builds the app's home tab. It shows a self-advancing top banner pager with indicator dots, a
 * second recommendation pager, a six-entry shortcut grid, the two nearest drivers and sites, a
 * rotating news strip and a title bar that fades in as the page scrolls. Data comes from several
 * independent fetches, some through HttpManager callbacks and some as blocking ApiManager calls on
 * ExecutorsUtils threads. Each fetch posts its view update back to the UI thread and ends the
 * pull-to-refresh spinner when it finishes. The driver and site lists depend on a location fix,
 * which is taken from a cache or else awaited in onLocationChanged. A cached user-info object
 * chooses which screen each grid entry opens.
 */
package com.talvovan.act.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.act.HtmlAllActivity;
import com.talvovan.act.TestActivity;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.act.enroll.AlreadyEnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentPayActivity;
import com.talvovan.act.subject.Sub2FieldActivity;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.act.subject.Sub3DriverListActivity;
import com.talvovan.act.theory.TheoryActivity;
import com.talvovan.adapter.DoMainAdapter;
import com.talvovan.adapter.ViewPagerAdapter;
import com.talvovan.basic.BaseFragment;
import com.talvovan.db.AreaHelper;
import com.talvovan.dialog.LocationSelectWindow;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.BannerListRequest;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.req.UserInfoRequest;
import com.talvovan.http.data.req.comm.DynamicReq;
import com.talvovan.http.data.req.subject.DriverListRequest;
import com.talvovan.http.data.res.BannerResponse;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.http.data.res.UserInfoResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.http.data.res.comm.DynamicRes;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.my.CarouselView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab fragment; it is itself the Runnable that the banner timer posts, and it listens to
 * UserService login, enrollment and identity events.
 */
public class MainHomePageFragment extends BaseFragment implements AMapLocationListener, Runnable, UserService.LoginListener, UserService.EnrollListner, UserService.IdentifyListener {
    /**
     * Holds the top banner's ImageViews (views, not fragments); run() and addBannerView use its
     * size to wrap paging and to size the indicator dots.
     */
    List<View> fragments = new ArrayList<View>(0);
    /**
     * ImageViews for the recommendation pager; addBannerView2 replaces the list each time.
     */
    List<View> mRecommendPageList = new ArrayList<View>();
    Button mTitleRightLeftButton;
    PullToRefreshScrollView mPageScrollView;//滚动
    ViewPager mViewpager;//推荐图片
    ViewPager mRecommendViewPager;
    View mRecommendView;
    View mEndTagView;
    RadioGroup mViewpagerPoint;
    GridView mDomain;//导航

    LinearLayout mGlodDriverItemView;
    LinearLayout mYardMoreView;

    LinearLayout mListView;
    LinearLayout mSiteListView;
    List<DriverListResponse> mListViewList = new ArrayList<DriverListResponse>();
    Button mNoticBtn;
    Button mFlowBtn;
    Button mAcceptanceBtn;
    Button mFAQBtn;
    View mTitle;
    CarouselView mCamberView;

    ViewPagerAdapter mViewPagerAdapter, mRecommendPagerAdapter;

    DoMainAdapter mDoMainAdapter;
    List<DoMainAdapter.DoMainBean> mDoMainList;

    LocationSelectWindow mLocationSelectWindow;

    /**
     * Set when getLocation finds no cached fix, so that only the next successful onLocationChanged
     * fills mLocation and loads drivers and sites.
     */
    private boolean mIsLocation = false;

    /**
     * Last location fix used for the driver and site queries and the city button; stays null until
     * a fix arrives.
     */
    AMapLocation mLocation;

    /**
     * Grid positions, in the order initGridView adds the entries; the click switch depends on this
     * order matching.
     */
    private final int ONLINE_REGIEDT_KEY = 0;
    private final int THEORY_TEST_KEY = 1;
    private final int OBJECT_TWO_KEY = 2;
    private final int OBJECT_THREE_KEY = 3;
    private final int APPO_TEST_KEY = 4;
    private final int WORK_ORDER_KEY = 5;

    /**
     * Uses a cached fix right away if LocationUtils has one; otherwise it leaves the work to the
     * location callback by raising mIsLocation.
     */
    private void getLocation() {
        AMapLocation location = LocationUtils.getDefault().getLocation(this);
        if (location != null) {
            mLocation = location;
            mLeftBtn.setText(mLocation.getCity());
            getDriver();
            getSite();
        } else {
            mIsLocation = true;
        }
    }

    /**
     * Used only as a timer that posts this fragment's run() for banner auto-paging.
     */
    Handler mHandler = new Handler() {
    };

    /**
     * Removing any pending post first keeps at most one run() queued, so repeated calls restart
     * the 8-second countdown instead of stacking extra page turns.
     */
    private void autoChangeViewPager() {
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 8000);
    }

    /**
     * Restarts auto-paging and the news strip. The strip refetches only when the last success is
     * at least 600000 ms (ten minutes) old; since mDynamicLastTime starts at 0, the first resume
     * always fetches.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoChangeViewPager();
        mCamberView.startLooping();
        if (System.currentTimeMillis() - mDynamicLastTime >= 1000 * 60 * 10)
            getDynamic();
    }

    /**
     * Stops both timers so nothing pages while the fragment is hidden; onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(this);
        mCamberView.stopLooping();
    }

    /**
     * Advances the top banner by one page and wraps to the first page. For example, with 3 banners
     * on item 2, 3 >= 3 gives item 0. It does nothing when the fragment is not resumed or no
     * banners are loaded. The next tick is scheduled by onPageSelected, not here.
     */
    @Override
    public void run() {
        if (isResumed()) {
            int size = fragments.size();
            if (size > 0) {
                int current = mViewpager.getCurrentItem() + 1;
                current = current >= size ? 0 : current;
                mViewpager.setCurrentItem(current);
            }
        }
    }

    /**
     * The recommendation pager shows neighbouring pages beside the current one through the margin,
     * keeps up to three pages on each side alive, and scales side pages with DepthPageTransformer.
     */
    void initViewPager() {
        mRecommendViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.banner_margin));
        mRecommendViewPager.setAdapter(mRecommendPagerAdapter);
        mRecommendViewPager.setOffscreenPageLimit(3);
        mRecommendViewPager.setPageTransformer(true, new DepthPageTransformer());

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Checks the dot at the new position if that dot exists, then restarts the 8-second
            // timer. A manual swipe therefore resets the countdown, and each page change started
            // by run() schedules the next tick.
            @Override
            public void onPageSelected(int position) {
                if (position < mViewpagerPoint.getChildCount()) {
                    ((RadioButton) mViewpagerPoint.getChildAt(position)).setChecked(true);
                }
                autoChangeViewPager();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fills the grid with six entries whose list order must match the *_KEY constants used in the
     * click switch below.
     */
    private void initGridView() {
        mDoMainList = new ArrayList<DoMainAdapter.DoMainBean>();
        mDoMainAdapter = new DoMainAdapter(getActivity(), mDoMainList);
        mDoMainList.add(mDoMainAdapter.createDoMainBean(R.drawable.homeitem_online_regedit, "在线报名", 0));
        mDoMainList.add(mDoMainAdapter.createDoMainBean(R.drawable.homeitem_theory_test, "理论学习", 0));
        mDoMainList.add(mDoMainAdapter.createDoMainBean(R.drawable.homeitem_subject_two, "科目二", 0));
        mDoMainList.add(mDoMainAdapter.createDoMainBean(R.drawable.homeitem_subject_three, "科目三", 0));
        mDoMainList.add(mDoMainAdapter.createDoMainBean(R.drawable.homeitem_appo_test, "自主约考", 0));
        mDoMainList.add(mDoMainAdapter.createDoMainBean(R.drawable.homeitem_yared_imitate, "问题工单", 0));
        mDomain.setAdapter(mDoMainAdapter);
        mDomain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case ONLINE_REGIEDT_KEY: { //在线报名
                        // This local userInfo is the cached MyPageInfoResponse from UserService
                        // and exists only inside this block. The later cases use the fragment's
                        // userInfo field, which is loaded by getUserMyPageInfo.
                        MyPageInfoResponse userInfo = UserService.getDefault().getUserInfo();
                        // With no cached info it opens the sign-up screen. A CLZ sign status goes
                        // to the payment screen, YBM to the already-enrolled screen, and any other
                        // status back to sign-up.
                        if (userInfo == null) {
                            EnrollmentActivity.startActivity(getAct());
                        } else {
                            if (userInfo.signStatus == EnrollStatus.CLZ.getKey()) {
                                Intent intent = new Intent(getActivity(), EnrollmentActivity.class);
                                intent.putExtra("mobile", getAct().getMobile());
                                EnrollmentPayActivity.startActivity(getActivity(), intent);
                            } else if (userInfo.signStatus == EnrollStatus.YBM.getKey()) {
                                Intent intent = new Intent(getAct(), AlreadyEnrollmentActivity.class);
                                intent.putExtra("mobile", getAct().getMobile());
                                AlreadyEnrollmentActivity.startActivity(getAct(), intent);
                            } else {
                                EnrollmentActivity.startActivity(getAct());
                            }
                        }
                        break;
                    }
                    case THEORY_TEST_KEY: //理论学习
                        TheoryActivity.startActivity(mContext, 1);
                        break;
                    case OBJECT_TWO_KEY: //科目二
                        // Without user info, or with a driver or site id that is null or 0, the
                        // user picks a field from the list. Otherwise the schedule screen opens
                        // for the stored driver and site.
                        if (userInfo == null || userInfo.driverIdk2 == null || userInfo.siteIdk2 == null || userInfo.driverIdk2 == 0 || userInfo.siteIdk2 == 0) {
                            Sub2FieldActivity.intent(getActivity());
                        } else {
                            ArrangeYardActivity.startActivity(getContext(), SubjectStatus.TWO, userInfo.driverIdk2, userInfo.siteIdk2, "", 0.0, 0.0, 3);
                        }

                        break;
                    case OBJECT_THREE_KEY: //科目三
                        // The same choice for subject three, which checks only the driver id and
                        // passes a null site id.
                        if (userInfo == null || userInfo.driverIdk3 == null || userInfo.driverIdk3 == 0) {
                            Sub3DriverListActivity.startActivity(mContext, 2);
                        } else {
                            ArrangeYardActivity.startActivity(getContext(), SubjectStatus.THREE, userInfo.driverIdk3, null, "", 0.0, 0.0, 3);
                        }

                        break;
                    case APPO_TEST_KEY: //自主约考
                        HtmlAllActivity.startActivity(getAct(), "预约考试", ApiManager.getWebUrl("http://mp.weixin.qq.com/s/6MX7s31Jx3KTlRRtkYAlig"));
                        break;
                    case WORK_ORDER_KEY: //问题工单
                        // The work-order page opens only when startLoginActivity returns false.
                        // The URL comes from a format string with two positional placeholders, the
                        // second filled with getSign().
                        if (!getAct().startLoginActivity())
                            HtmlAllActivity.startActivity(getActivity(), "问题工单", HttpManager.instance().getH5("%1$s/work/order/list.html?sign=%2$s", getSign()));
                        break;
                }
            }
        });
    }

    /**
     * Reused for every driver query; getDriver overwrites its fields before each send.
     */
    DriverListRequest mDriverReq = new DriverListRequest();

    /**
     * Needs a location fix and returns silently without one. It asks for a page of 2 drivers near
     * mLocation. The phone number is sent only for an enrolled user, and the user id only when a
     * user response exists.
     */
    void getDriver() {
        if (mLocation == null)
            return;
        mDriverReq.latitude = mLocation.getLatitude();
        mDriverReq.longitude = mLocation.getLongitude();
        mDriverReq.subjectCode = 2;
        mDriverReq.pageSize = 2;
        mDriverReq.userTel = UserService.getDefault().isEnroll() ? getMobile() : null;
        UserResponse userResponse = getAct().getUserResponse();
        if (userResponse != null)
            mDriverReq.userId = userResponse.getUserId();
        HttpManager.instance().driverList(mDriverReq, mOnHttpListenerDriver);
    }

    /**
     * Callbacks can arrive after the fragment is detached, so it updates only while the fragment
     * is still attached. On the UI thread it clears the old rows, reveals the section and adds one
     * row per driver.
     */
    void updateDriver(final List<DriverListResponse> list) {
        if (mContext != null && isAdded())
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListView.removeAllViews();
                    mGlodDriverItemView.setVisibility(View.VISIBLE);
                    for (int i = 0, size = list.size(); i < size; i++) {
                        setDriver(list.get(i));
                    }
                }
            });
    }

    /**
     * Inflates one driver row and attaches it before filling it in. The badge is visible for
     * driverLevel 1 or 2 and invisible otherwise, so the row keeps its layout space.
     */
    private void setDriver(DriverListResponse bean) {
        View view = LayoutInflater.from(getAct()).inflate(R.layout.home_driver_item, null);
        mListView.addView(view);
        ImageView mDriverHeadImg = (ImageView) view.findViewById(R.id.mDriverHeadImg);
        TextView mDriverNameTxt = (TextView) view.findViewById(R.id.mDriverNameTxt);
        TextView mAddressTxt = (TextView) view.findViewById(R.id.mAddressTxt);
        TextView mCarTypeTxt = (TextView) view.findViewById(R.id.mCarTypeTxt);
        TextView mDistanceTxt = (TextView) view.findViewById(R.id.mDistanceTxt);
        ImageView mGlodDriverImg = (ImageView) view.findViewById(R.id.mGlodDriverImg);
        ImageUtils.showImage(mDriverHeadImg, bean.avatar, R.drawable.mine_header_default);
        mDriverNameTxt.setText(bean.alias);
        mAddressTxt.setText(bean.siteName);
        mCarTypeTxt.setText(bean.carName);
        mDistanceTxt.setText(Utils.formatDistance(bean.distance) + "km");
        if (bean.driverLevel == 1 || bean.driverLevel == 2) {
            mGlodDriverImg.setVisibility(View.VISIBLE);
        } else {
            mGlodDriverImg.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subject-three schedule for this driver. It passes -1 as the site id
                // and forwards the driver's level.
                ArrangeYardActivity.startActivity(getAct(), SubjectStatus.THREE, bean.id, (long) -1, null, 0.0, 0.0, bean.driverLevel);
            }
        });
    }

    /**
     * On finish, successful or not, it hides the loading indicator and ends the pull-to-refresh. A
     * failure leaves the previous driver rows in place.
     */
    private OnHttpListener<PageResponse<DriverListResponse>> mOnHttpListenerDriver = new OnHttpListener<PageResponse<DriverListResponse>>() {
        @Override
        public void onHttpStart(int type) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int type) {
            dismissLoading();
            setFindTermEnable();
        }

        @Override
        public void onHttpResult(PageResponse<DriverListResponse> response, int type) {
            updateDriver(response.result);
        }

        @Override
        public void onHttpFail(int type, String code, int error) {
        }
    };

    /**
     * Shared request object for getSite. Coordinates are only written when a fix exists, so
     * without one they keep whatever values they held before.
     */
    SiteKeyWardsRequest mSiteData = new SiteKeyWardsRequest();

    /**
     * Runs the blocking site search on a background thread, asking for a page of 2. It hands the
     * result to updateSite, shows the API error text on failure, and ends the refresh and loading
     * indicator in every case.
     */
    private void getSite() {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSiteData.siteType = 0;
                    mSiteData.siteSubType = 1;
                    mSiteData.pageSize = 2;
                    if (mLocation != null) {
                        mSiteData.latitude = mLocation.getLatitude();
                        mSiteData.longitude = mLocation.getLongitude();
                    }
                    PageResponse<SiteItemResponse> siteResponse = ApiManager.getDefault().siteGetByKeyWords(mSiteData);
                    updateSite(siteResponse.result);
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    setFindTermEnable();
                    dismissLoading();
                }
            }
        });
    }

    /**
     * The site counterpart of updateDriver. It also reveals the "more sites" header and the end
     * marker, and skips the update if the fragment has left its activity.
     */
    void updateSite(final List<SiteItemResponse> list) {
        if (mContext != null && isAdded())
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSiteListView.removeAllViews();
                    mYardMoreView.setVisibility(View.VISIBLE);
                    mEndTagView.setVisibility(View.VISIBLE);
                    for (int i = 0, size = list.size(); i < size; i++) {
                        setSite(list.get(i));
                    }
                }
            });
    }

    /**
     * Inflates one site row with a rounded avatar whose radius comes from the site_ico_radius
     * dimension. Tapping the row opens that site's details.
     */
    void setSite(final SiteItemResponse bean) {
        View view = LayoutInflater.from(getAct()).inflate(R.layout.home_yard_item, null);
        mSiteListView.addView(view);
        ImageView mDriverHeadImg = (ImageView) view.findViewById(R.id.mDriverHeadImg);
        TextView mSiteTxt = (TextView) view.findViewById(R.id.mSiteTxt);
        TextView mAddressTxt = (TextView) view.findViewById(R.id.mAddressTxt);
        TextView mDistanceTxt = (TextView) view.findViewById(R.id.mDistanceTxt);
        ImageUtils.showImage(mDriverHeadImg, bean.siteAvatar, R.drawable.ic_launcher, getResources().getDimensionPixelSize(R.dimen.site_ico_radius), true);
        mSiteTxt.setText(bean.siteName);
        mAddressTxt.setText(bean.siteAddr);
        mDistanceTxt.setText(Utils.formatDistance(bean.distance) + "km");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sub2FieldDetailsActivity.startActivity(getContext(), bean);
            }
        });
    }

    int bannerIndex = 0;

    /**
     * Fetches the banners for location 1 off the UI thread and feeds the top pager through
     * addBannerView. It always ends the refresh spinner, even when the call fails.
     */
    void getBanner() {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                BannerListRequest req = new BannerListRequest();
                req.location = 1;
                try {
                    List<BannerResponse> list = ApiManager.getDefault().bannerGetList(req);
                    addBannerView(list);
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    setFindTermEnable();
                }
            }
        });
    }

    /**
     * Time of the last successful news fetch; onResume compares against it to throttle refetching.
     */
    long mDynamicLastTime = 0;

    /**
     * Sends an empty request; the reply goes to mDynamicListener.
     */
    void getDynamic() {
        DynamicReq req = new DynamicReq();
        HttpManager.instance().dynamic(req, mDynamicListener);
    }

    OnHttpListener<List<DynamicRes>> mDynamicListener = new OnHttpListener<List<DynamicRes>>() {
        @Override
        public void onHttpStart(int code) {

        }

        @Override
        public void onHttpFinish(int code) {

        }

        // Shows the strip, loads the items with a 6000 ms interval and restarts looping. It
        // records the time only on success, so a failed fetch lets the next onResume try again.
        @Override
        public void onHttpResult(List<DynamicRes> dynamicRes, int code) {
            mCamberView.setVisibility(View.VISIBLE);
            mCamberView.upDataListAndView(dynamicRes, 6000);
            mCamberView.startLooping();
            mDynamicLastTime = System.currentTimeMillis();
        }

        @Override
        public void onHttpFail(int code, String msg, int errorCode) {

        }
    };

    /**
     * Same as getBanner but for banner location 2, which fills the recommendation pager.
     */
    void getBanner2() {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                BannerListRequest req = new BannerListRequest();
                req.location = 2;
                try {
                    List<BannerResponse> list = ApiManager.getDefault().bannerGetList(req);
                    addBannerView2(list);
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    setFindTermEnable();
                }
            }
        });
    }

    /**
     * Rebuilds the recommendation pager from scratch. It makes one image per banner, with a
     * placeholder shown while loading, for an empty URI or on failure, and caches in memory and on
     * disk. Only banners with a non-empty link get a click handler that opens the link with the
     * banner title.
     */
    void addBannerView2(final List<BannerResponse> list) {
        if (mContext != null && isAdded())
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecommendView.setVisibility(View.VISIBLE);
                    mEndTagView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    List<View> fs = new ArrayList<View>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        ImageView mImageView = new ImageView(mContext);
                        mImageView.setBackgroundResource(R.drawable.recommend_item_shape);
                        mImageView.setLayoutParams(mParams);
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageView.setImageResource(R.drawable.ic_launcher);
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.ic_launcher)
                                .showImageForEmptyUri(R.drawable.ic_launcher)
                                .showImageOnFail(R.drawable.ic_launcher)
                                .cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(list.get(i).img, mImageView, options);
                        fs.add(mImageView);
                        final String url = list.get(i).url;
                        final String title = list.get(i).title;
                        if (url != null && url.length() > 0) {
                            mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HtmlAllActivity.startActivity(getAct(), title, url);
                                }
                            });
                        }
                    }
                    // The list and adapter are replaced rather than updated, so the pager always
                    // matches the latest reply.
                    mRecommendPageList = fs;
                    mRecommendPagerAdapter = new ViewPagerAdapter(mRecommendPageList);
                    mRecommendViewPager.setAdapter(mRecommendPagerAdapter);
                }
            });
    }

    /**
     * Several fetches call this, so the spinner closes as soon as the first one finishes. The call
     * is posted to the UI thread because some callers run on executor threads.
     */
    void setFindTermEnable() {
        if (mContext != null)
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPageScrollView.onRefreshComplete();
                }
            });
    }

    /**
     * Builds a local two-entry banner list and feeds it to addBannerView2. With i == 0 only the
     * second entry is shown; any other value inserts the first entry ahead of it.
     */
    void testBanner1(int i) {
        BannerResponse res = new BannerResponse();
        res.img = "https://cdn.example//1519871497367.png";
        res.url = "http://www.baidu.com";

        BannerResponse res1 = new BannerResponse();
        res1.img = "https://cdn.example//1519871506265.png";
        res1.url = "http://www.taobao.com";

        List<BannerResponse> list = new ArrayList<BannerResponse>();
        list.add(res1);
        if (i != 0)
            list.add(0, res);

        addBannerView2(list);
    }

    /**
     * Rebuilds the top banner the same way as addBannerView2, then resizes the dot row to match
     * and restarts the auto-paging timer.
     */
    void addBannerView(final List<BannerResponse> list) {
        if (mContext != null && isAdded())
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    List<View> fs = new ArrayList<View>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        ImageView mImageView = new ImageView(mContext);
                        mImageView.setLayoutParams(mParams);
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageView.setImageResource(R.drawable.ic_launcher);
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.ic_launcher)
                                .showImageForEmptyUri(R.drawable.ic_launcher)
                                .showImageOnFail(R.drawable.ic_launcher)
                                .cacheInMemory(true).cacheOnDisk(true)
                                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(list.get(i).img, mImageView, options);
                        fs.add(mImageView);
                        final String url = list.get(i).url;
                        final String title = list.get(i).title;
                        if (url != null && url.length() > 0) {
                            mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HtmlAllActivity.startActivity(getAct(), title, url);
                                }
                            });
                        }
                    }
                    fragments = fs;
                    final LayoutInflater inflater = LayoutInflater.from(mContext);
                    // The difference between banner count and dot count decides whether to add or
                    // remove dots. For example, 5 banners and 3 dots add 2 dots, while 2 banners
                    // and 4 dots remove the last 2.
                    int size = fragments.size() - mViewpagerPoint.getChildCount();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            inflater.inflate(R.layout.homepage_point_item, mViewpagerPoint);
                        }
                    } else {
                        // drop the surplus indicator points from the end
                        for (int i = 0; i < -size; i++) {
                            mViewpagerPoint.removeViewAt(mViewpagerPoint.getChildCount() - 1);
                        }
                    }
                    mViewPagerAdapter = new ViewPagerAdapter(fragments);
                    mViewpager.setAdapter(mViewPagerAdapter);
                    autoChangeViewPager();
                    // On the first page the first dot is checked by hand, because onPageSelected
                    // may not fire for a page that is already current. The null check covers an
                    // empty banner list.
                    if (mViewpager.getCurrentItem() <= 0) {
                        mViewpager.setCurrentItem(0);
                        RadioButton firstPoint = (RadioButton) mViewpagerPoint.getChildAt(0);
                        if (firstPoint != null)
                            firstPoint.setChecked(true);
                    }
                }
            });
    }

    /**
     * Posts the city name to the UI thread. It reads mLocation, which the caller has just set to
     * the same fix.
     */
    void updateView(AMapLocation aMapLocation) {
        if (mContext != null)
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLeftBtn.setText(mLocation.getCity());
                }
            });
    }

    /**
     * Error code 0 is treated as success. It takes the fix only while mIsLocation is raised, then
     * clears the flag so later fixes leave the page alone. Code 12 opens a dialog offering this
     * app's system settings page; any other code shows a failure toast.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            showToast("获取位置失败");
            return;
        }
        int ErrorCode = aMapLocation.getErrorCode();
        switch (ErrorCode) {
            case 0:
                if (mIsLocation) {
                    mLocation = aMapLocation;
                    mIsLocation = false;
                    updateView(aMapLocation);
                    getDriver();
                    getSite();
                }
                break;
            case 12:
                getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？")
                        .setButtonText("取消", "设置")
                        .setOnButtonListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {

                                                 }
                                             }, new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + mContext.getPackageName()));
                                                     startActivity(localIntent);
                                                 }
                                             }
                        ).show();
                break;
            default:
                showToast("获取位置失败");
                break;
        }
    }

    /**
     * With a null list it first looks up areas for the current area code, or starts locating if
     * there is none; the lookup eventually calls back here with a list. With a list it shows the
     * drop-down under the city button and pre-checks the current area when it is known.
     */
    void showLocationWindow(final List<RegionResponse> list) {
        if (list == null) {
            if (mLocation != null && mLocation.getAdCode() != null) {
                getArea(Long.valueOf(mLocation.getAdCode()));
            } else
                LocationUtils.getDefault().startDefaultLocation(this);
        } else {
            mLocationSelectWindow = new LocationSelectWindow(getActivity(), list);
            //设置点击回调
            mLocationSelectWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the chosen name on the city button, then dismisses and forgets the
                    // window so the next call builds a new one.
                    mLeftBtn.setText(list.get(position).name);
                    if (mLocationSelectWindow != null) {
                        mLocationSelectWindow.dismiss();
                        mLocationSelectWindow = null;
                    }
                }
            });
            if (mLocation != null && mLocation.getAdCode() != null)
                mLocationSelectWindow.ItemChecked(Long.valueOf(mLocation.getAdCode()));
            mLocationSelectWindow.showAsDropDown(mLeftBtn);
        }
    }

    /**
     * Runs on the UI thread because area lookups may answer from another thread. An empty or null
     * result only shows a toast.
     */
    void showLocation(final List<RegionResponse> list) {
        if (mContext != null)
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        showLocationWindow(list);
                    } else {
                        Toast.makeText(getActivity(), "没有查询到相应城市", Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * Looks up regions for an area code. Success goes through showLocation, which reopens the
     * selection window; failure shows the code and message.
     */
    void getArea(long code) {
        AreaHelper.getDefault().getArea(code, new AreaHelper.AreaGetListener() {
            @Override
            public void success(List<RegionResponse> list, Long code) {
                SysLog.e("", "success(List<RegionResponse> list, Long " + code + ")");
                showLocation(list);
            }

            @Override
            public void error(int code, String msg) {
                showToast(code + ":" + msg);
            }
        });
    }

    /**
     * Request code that marks QR-scan results started from the title button.
     */
    private static final int ACTIVITY_REQUEST_SWEEP = 1000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_REQUEST_SWEEP:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String url = bundle.getString("result");
                    if (url == null) {
                        showToast("未识别到二维码");
                        return;
                    }
                    if (url.matches("^https?://.*$")) {
                        HtmlAllActivity.startActivity(getAct(), "", url);
                    } else if (url.matches("^yzwc?b?://cmd_.*$")) {
                        SysLog.d(TAG, "YzwCmd:\t\t" + url);
                        if (url.startsWith("yzw://cmd_log_write_file")) {
                            //写log到文件
                            SysLog.instance().setWriteType(2);
                        } else if (url.startsWith("yzw://cmd_start_test")) {
                            startActivity(new Intent(mContext, TestActivity.class));
                        }
                    } else
                        showToast(url);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("右转弯", null, null);
        UserService.addLoginListener(this);
        UserService.addEnrollListner(this);
        UserService.addIdentifyListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserService.removeLoginListener(this);
        UserService.removeEnrollListner(this);
        UserService.removeIdentifyListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.frag_main_homepage;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mTitleRightLeftButton = (Button) findViewById(R.id.mTitleRightLeftButton);
        mPageScrollView = (PullToRefreshScrollView) findViewById(R.id.mPageScrollView);//滚动
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);//推荐图片
        mRecommendViewPager = (ViewPager) findViewById(R.id.mRecommendViewPager);
        mRecommendView = findViewById(R.id.mRecommendView);
        mEndTagView = findViewById(R.id.mEndTagView);
        mViewpagerPoint = (RadioGroup) findViewById(R.id.mViewpagerPoint);
        mDomain = (GridView) findViewById(R.id.mDomain);//导航

        mGlodDriverItemView = (LinearLayout) findViewById(R.id.mGlodDriverItemView);
        mYardMoreView = (LinearLayout) findViewById(R.id.mYardMoreView);

        mListView = (LinearLayout) findViewById(R.id.mListView);
        mSiteListView = (LinearLayout) findViewById(R.id.mSiteListView);
        mNoticBtn = (Button) findViewById(R.id.mNoticBtn);
        mFlowBtn = (Button) findViewById(R.id.mFlowBtn);
        mAcceptanceBtn = (Button) findViewById(R.id.mAcceptanceBtn);
        mFAQBtn = (Button) findViewById(R.id.mFAQBtn);
        mTitle = findViewById(R.id.mTitle);
        mCamberView = (CarouselView) findViewById(R.id.mCamberView);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mTitleRightLeftButton.setOnClickListener(this);
        mNoticBtn.setOnClickListener(this);
        mFlowBtn.setOnClickListener(this);
        mAcceptanceBtn.setOnClickListener(this);
        mFAQBtn.setOnClickListener(this);
        mYardMoreView.setOnClickListener(this);
        mGlodDriverItemView.setOnClickListener(this);

        // fade the title in while the banner scrolls out of view
        mPageScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            // The title goes from transparent to opaque over transHeight pixels of scroll, the
            // part of the banner not covered by the title bar. For example, with transHeight 300
            // and scrollY 150 the alpha is 0.5. scrollY is a float, so the division keeps its
            // fraction.
            private int bannerHeight = getResources().getDimensionPixelSize(R.dimen.bannar_height);
            private int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            private int transHeight = bannerHeight - titleHeight;
            float scrollY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollY = mPageScrollView.getRefreshableView().getScrollY();
                    if (scrollY < transHeight) {
                        mTitle.setAlpha(scrollY / (transHeight));
                    } else {
                        mTitle.setAlpha(1);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch down cancels every pending post on the base handler, including any
                    // polling left from an earlier fling.
                    getHanler().removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // After the finger lifts, it checks the scroll position every 100 ms while it
                    // is still changing, so the fade keeps up with a fling. Polling stops on the
                    // first tick where the position has not moved.
                    getHanler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollY != mPageScrollView.getRefreshableView().getScrollY()) {
                                getHanler().postDelayed(this, 100);
                            }
                            scrollY = mPageScrollView.getRefreshableView().getScrollY();
                            if (scrollY < transHeight) {
                                mTitle.setAlpha(scrollY / (transHeight));
                            } else {
                                mTitle.setAlpha(1);
                            }
                        }
                    }, 100);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {

        mViewpagerPoint.removeAllViews();
        mCamberView.setVisibility(View.GONE);
        mYardMoreView.setVisibility(View.GONE);
        mGlodDriverItemView.setVisibility(View.GONE);
        mRecommendView.setVisibility(View.GONE);
        mEndTagView.setVisibility(View.GONE);
        mPageScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getBanner();
                getBanner2();
                getLocation();
                getDynamic();
                getUserMyPageInfo();
            }
        });
        // Both pagers and the grid are set up before the fetches start, so replies always find a
        // configured listener and adapter.
        initViewPager();
        initGridView();
        getBanner();
        getBanner2();
        getLocation();
        getUserMyPageInfo();
        mCamberView.addView(R.layout.tv_carouse);
        mGlodDriverItemView.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick(View v) {
        List<RegionResponse> list = new ArrayList<RegionResponse>();
        RegionResponse bean = new RegionResponse();
        bean.name = "成都";
        bean.cityCode = "510100";
        list.add(bean);
        showLocationWindow(list);
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        showToast("功能暂未开放");
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTitleRightLeftButton:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                getAct().startActivityForResult(intent, ACTIVITY_REQUEST_SWEEP);
                break;
            case R.id.mNoticBtn:
                HtmlAllActivity.startActivity(getAct(), "报名须知", "https://mp.weixin.qq.com/s/_LY3qUhKyDKuRq7_uF6Pig");
                break;
            case R.id.mFlowBtn:
                HtmlAllActivity.startActivity(getAct(), "学车流程", "http://mp.weixin.qq.com/s/XpWN7uc9Y0ZbJz5VjH1Ohg");
                break;
            case R.id.mAcceptanceBtn:
                HtmlAllActivity.startActivity(getAct(), "服务保障", "http://mp.weixin.qq.com/s/yLAe3Dgw5c-TLQV-xOqGXg");
                break;
            case R.id.mFAQBtn:
                HtmlAllActivity.startActivity(getAct(), "常见问题", "http://mp.weixin.qq.com/s/o1838fXYgaERueycCEZH-g");
                break;
            case R.id.mYardMoreView:
                Sub2FieldActivity.intent(getActivity());
                break;
            case R.id.mGlodDriverItemView:
                Sub3DriverListActivity.startActivity(mContext, 2);
                break;

            default:
                break;
        }
    }

    @Override
    public void login() {
        getUserMyPageInfo();
    }

    @Override
    public void logout() {
        // Clearing the cached info makes the subject grid entries fall back to their list screens.
        userInfo = null;

    }

    /**
     * Filled on a background thread by getUserMyPageInfo and read on the UI thread by the grid; it
     * stays null until a fetch succeeds.
     */
    UserInfoResponse userInfo;

    /**
     * Fetches only when a sign is present. A failed fetch is ignored and keeps the previous value.
     */
    void getUserMyPageInfo() {
        if (getAct().getSign() != null)
            ExecutorsUtils.execute(() -> {
                try {
                    userInfo = ApiManager.getDefault().userInfo(new UserInfoRequest(this.getAct().getSign()));
                } catch (ApiException e) {
                }
            });
    }

    @Override
    public void enrollChange(final int enroll) {

    }

    @Override
    public void indentify(final int indentify) {
    }

    /**
     * Scales pages by how far they sit from the centre, shrinking linearly from full size at
     * position 0 to mMinScale (0.85) at ±1. Pages beyond ±1 stay at 0.85.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float DEFAULT_MIN_ALPHA = 0.5f;
        private static final float DEFAULT_MIN_SCALE = 0.85f;
        /**
         * 默认中心x轴位置
         */
        public static final float DEFAULT_CENTER = 0.5f;
        private float mMinScale = DEFAULT_MIN_SCALE;
        private float mMinAlpha = DEFAULT_MIN_ALPHA;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            final int pageHeight = page.getHeight();
            page.setScaleX(0.999F);
            // 中心点设置
            page.setPivotY(pageHeight / 2);
            page.setPivotX(pageWidth / 2);

            // A page entirely off to the left is shrunk toward its right edge, so it stays close
            // to the current page.
            if (position < -1) {
                page.setScaleX(mMinScale);
                page.setScaleY(mMinScale);
                page.setPivotX(pageWidth);

            } else if (position <= 1) {// [-1,1]
                // For a page moving left, the scale is 0.15 × position + 1 and the pivot moves
                // right. For example, position -0.5 gives scale 0.925 with the pivot at 0.75 of
                // the width.
                if (position < 0) {//[0,-1]
                    float scaleFactor = (1 - mMinScale) * position + 1;
                    float alphaFactor = (mMinAlpha - 1) * position + 1;
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
                } else {// [1,0]
                    // For a page moving right, the scale is 0.15 × -position + 1 and the pivot
                    // moves left. For example, position 0.5 gives scale 0.925 with the pivot at
                    // 0.25 of the width.
                    float scaleFactor = (1 - mMinScale) * -position + 1;
                    float alphaFactor = (mMinAlpha - 1) * -position + 1;
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
                }
            } else {// >1
                // A page entirely off to the right is shrunk toward its left edge, the mirror of
                // the position < -1 case.
                page.setPivotX(0);
                page.setScaleX(mMinScale);
                page.setScaleY(mMinScale);
            }
        }
    }

}
