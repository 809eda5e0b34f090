/*
 * Shows a learner's driving-licence progress as a vertical timeline: an enrollment row followed by
 * four subject rows, with total practice hours and total cost above them. A fetch through
 * ScheduleHttp is started on first load, when the fragment becomes visible with nothing cached, on
 * pull-to-refresh and on login. Each response is cached in mProgressResp and rebuilt into rows by
 * updateView and updateItemView. A row without a pass time offers a button, either to enroll or to
 * open the shared ProgressDialog for entering a score, date and image. A finished subject row
 * reopens that dialog prefilled. Saving posts through setProgress and then fetches again, so the
 * rows always come from the server's reply.
 */
package com.talvovan.act.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.act.enroll.AlreadyEnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentPayActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.dialog.PopShareWindow;
import com.talvovan.dialog.ProgressDialog;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.schedule.setProgressPost;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.SimpleDateFormat;

@Deprecated
public class ProgressFragment extends BaseFragment implements UserService.LoginListener,
        UserService.EnrollListner, UserService.IdentifyListener {

    private final String TAG = "ProgressFragment";

    /**
     * Container for the timeline rows; getItem appends to it and every rebuild empties it first.
     */
    private ViewGroup mListView;
    private TextView mMessageTxt;
    private TextView mTotalTxt;

    private PullToRefreshScrollView mScrollView;

    PopShareWindow mPopShareWindow;
    ProgressDialog mProgressDialog;

    /**
     * Last successful progress response; onHiddenChanged only fetches while this is still null.
     */
    private GetProgressResp mProgressResp;

    /**
     * Formats pass and enrollment times, given as epoch milliseconds, as year.month.day.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void bindView(Bundle savedInstanceState, Intent secondIntent) {
        mMessageTxt = (TextView) findViewById(R.id.message_txt);
        mTotalTxt = (TextView) findViewById(R.id.total_txt);
        mListView = (ViewGroup) findViewById(R.id.listview);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollview);
        // Starts with an empty container so that only rows added by updateView appear.
        mListView.removeAllViews();
        // A pull starts a fresh fetch; the pull indicator is stopped in the fetch listener's
        // onHttpFinish through setFindTermEnable.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getProgress();
            }
        });
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent secondIntent) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent secondIntent) {
        SysLog.i(TAG, "initData(Bundle bundle, Intent intent)");
        // Placeholder totals stay visible until the first response replaces them in updateView.
        mMessageTxt.setText("练车时间共计：0课时");
        mTotalTxt.setText("练车花费共计：0.0元");
        // Progress is fetched only when startLoginActivity() returns false; otherwise login()
        // fetches once the login listener fires.
        if (!getAct().startLoginActivity()) {
            getProgress();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.frag_main_progress;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SysLog.i(TAG, "onHiddenChanged(boolean " + hidden + ")");
            if (!getAct().startLoginActivity()) {
                // Becoming visible again does not refetch once a response is cached;
                // pull-to-refresh is then the way to reload.
                if (mProgressResp == null)
                    getProgress();
            }
        }

    }


    /**
     * The HttpManager singleton is held as its ScheduleHttp type and used for both the get and the
     * set requests.
     */
    public ProgressFragment() {
        mProgressHttp = HttpManager.instance();
    }

    private ScheduleHttp mProgressHttp;

    /**
     * Handles the reply to a save; its start and finish callbacks also drive the loading indicator
     * for fetches.
     */
    private OnHttpListener<Integer> mOnHttpSetProgressListener = new OnHttpListener<Integer>() {
        @Override
        public void onHttpStart(int requestCode) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int requestCode) {
            dismissLoading();
        }

        @Override
        public void onHttpResult(Integer response, int requestCode) {
            // A null or non-positive reply counts as failure and only shows a toast. On success
            // the dialog reference is dropped, so the next opening builds a fresh dialog. Both
            // cases refetch to redraw the rows.
            if (response == null || response <= 0) {
                showToast("设置失败");
            } else {
                mProgressDialog = null;
            }
            getProgress();
        }

        @Override
        public void onHttpFail(int requestCode, String errorMessage, int type) {
            // The error toast appears only when apiException does not handle the request code
            // itself.
            if (!apiException(requestCode)) {
                showToast(errorMessage);
            }
        }
    };

    /**
     * Handles the reply to a fetch, reusing the save listener's loading show and hide so both
     * requests look the same.
     */
    private OnHttpListener<GetProgressResp> mOnHttpGetProgressListener = new OnHttpListener<GetProgressResp>() {
        @Override
        public void onHttpStart(int requestCode) {
            mOnHttpSetProgressListener.onHttpStart(requestCode);
        }

        @Override
        public void onHttpFinish(int requestCode) {
            mOnHttpSetProgressListener.onHttpFinish(requestCode);
            // Ending the pull-to-refresh here stops the indicator whenever a fetch reports that it
            // finished.
            setFindTermEnable();
        }

        @Override
        public void onHttpResult(GetProgressResp response, int requestCode) {
            // The response is cached before the rows are drawn, which is what stops later
            // visibility changes from fetching again.
            mProgressResp = response;
            updateView(response);
        }

        @Override
        public void onHttpFail(int requestCode, String errorMessage, int type) {
            if (!apiException(requestCode)) {
                showToast(errorMessage);
            }
        }
    };

    /**
     * 保存进度
     */
    private void setProgress(int subject, String passTime, int score, File imge) {
        // Fills only the fields for the chosen subject. For example, subject 3 with score 85 sets
        // threePassTime, threeScore "85" and threeImge, and the other subjects' fields stay unset.
        setProgressPost post = new setProgressPost();
        post.sign = getSign();
        // A subject outside 1 to 4 matches no case, so the post carries only the sign.
        switch (subject) {
            case 1:
                post.onePassTime = passTime;
                post.oneScore = Integer.toString(score);
                post.oneImge = imge;
                break;
            case 2:
                post.twoPassTime = passTime;
                post.twoScore = Integer.toString(score);
                post.twoImge = imge;
                break;
            case 3:
                post.threePassTime = passTime;
                post.threeScore = Integer.toString(score);
                post.threeImge = imge;
                break;
            case 4:
                post.fourPassTime = passTime;
                post.fourScore = Integer.toString(score);
                post.fourImge = imge;
                break;
        }
        mProgressHttp.setProgress(post, mOnHttpSetProgressListener);
    }

    /**
     * 获取进度
     */
    private void getProgress() {
        // The fetch request carries only the sign from getSign.
        BaseLoginRequest post = new BaseLoginRequest();
        post.sign = getSign();
        mProgressHttp.getProgress(post, mOnHttpGetProgressListener);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent secondIntent) {

        setTitle("练车历程");
        mLeftBtn.setVisibility(View.INVISIBLE);
        // These three registrations are paired with the removals in onDestroy, so the service
        // drops this fragment when it is destroyed.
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
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The share window and its two click handlers are built once and reused on later right
        // clicks.
        if (mPopShareWindow == null) {
            mPopShareWindow = new PopShareWindow(mContext);
            mPopShareWindow.addOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedWeiXin();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedXinLang();
                }
            });
        }
        // Shown anchored at the bottom of the window, with no offset.
        mPopShareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    private void sharedWeiXin() {
        // A new API handle is created on every share, with the application-id string as given.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        // The shared image is the progress page as it shows.
        Bitmap localBitmap = Bitmap.createBitmap(getView().getWidth(), getView().getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the root view captures the page as it is laid out. The view must already have a
        // size, since createBitmap throws on a zero width or height.
        getView().draw(new Canvas(localBitmap));
        WXImageObject localWXImageObject = new WXImageObject(localBitmap);
        WXMediaMessage localWXMediaMessage = new WXMediaMessage();
        localWXMediaMessage.mediaObject = localWXImageObject;
        Bitmap.createScaledBitmap(localBitmap, 200, 200, true);
        // The full-size bitmap is recycled once the image object has been built from it.
        localBitmap.recycle();
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.message = localWXMediaMessage;
        // Sends the image to the WeChat timeline scene rather than to a single chat.
        localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(localReq);
    }

    private void sharedXinLang() {

    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
    }

    /**
     * 停止刷新操作
     */
    void setFindTermEnable() {
        // Stops the pull-to-refresh animation on the scroll view.
        mScrollView.onRefreshComplete();
    }

    private void updateView(GetProgressResp resp) {
        // Writes the totals, then redraws all five rows from the response.
        int totalTime = resp.totalTime;
        double totalMoney = resp.totalMoney;
        mListView.setBackgroundColor(Color.WHITE);
        mMessageTxt.setText("练车时间共计：" + totalTime + "课时");
        mTotalTxt.setText("练车花费共计：" + Utils.formatMoney(totalMoney) + "元");
        // Rows are removed before re-adding, so a refetch replaces the timeline instead of adding
        // a second copy.
        mListView.removeAllViews();

        // Rows are appended in call order, so enrollment comes first and subject four last.
        // Subjects one and four pass null time and money, so they never show an expense line.
        updateItemView(0, "报名", null, resp.signTime, 0, null, null, null, null);
        updateItemView(1, "科目一", resp.signTime, resp.onePassTime, resp.oneScore, null, null, true, resp.oneImg);
        updateItemView(2, "科目二", resp.onePassTime, resp.twoPassTime, resp.twoScore, resp.twoSubjectTime, resp.twoSubjectMoney, true, resp.twoImg);
        updateItemView(3, "科目三", resp.twoPassTime, resp.threePassTime, resp.threeScore, resp.threeSubjectTime, resp.threeSubjectMoney, true, resp.threeImg);
        updateItemView(4, "科目四", resp.threePassTime, resp.fourPassTime, resp.fourScore, null, null, true, resp.fourImg);
    }

    /**
     * Inflates one row and fills it in one of two ways: as unfinished when endTime is null, or as
     * finished otherwise. subjectType 0 is the enrollment row and 1 to 4 are the subjects.
     */
    private void updateItemView(int subjectType, String subjectTitle, Long beginTime, Long endTime, int subjectScore, Integer subjectTime, Double subjectMoney, Boolean isCheckResult, String subjectImg) {
        ItemBean itemBean = getItem();
        itemBean.mTitleTxt.setText(subjectTitle);
        // The first row hides its upper connector and the last row hides its lower one, so the
        // vertical line runs only between rows.
        if (subjectType == 0) {
            itemBean.mTopLine.setVisibility(View.INVISIBLE);
        } else if (subjectType == 4) {
            itemBean.mLine.setVisibility(View.INVISIBLE);
        }
        // No pass time means the step is not done: all result views are hidden and only the action
        // button is shown.
        if (endTime == null) {
            itemBean.mDateTimeTxt.setText("尚未设置");
            itemBean.mScoreTxt.setVisibility(View.GONE);
            itemBean.mExpenseTxt.setVisibility(View.GONE);
            itemBean.mResultImg.setVisibility(View.GONE);
            itemBean.mScoreImg.setVisibility(View.GONE);
            itemBean.mSettingScoreBtn.setVisibility(View.VISIBLE);

            // The subject type is stored on the button and read back in the click handler rather
            // than captured from the loop.
            itemBean.mSettingScoreBtn.setTag(subjectType);
            if (subjectType == 0) {
                itemBean.mDateTimeTxt.setText("还未报名");
                itemBean.mSettingScoreBtn.setText("去报名");
            }
            itemBean.mSettingScoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 goes to enrollment and any other type opens the score dialog.
                    Integer subjectType = (Integer) v.getTag();
                    if (subjectType == 0) {//弹出报名界面
                        // The enrollment screen opened depends on the cached user info. No info,
                        // or a status matching neither EnrollStatus.CLZ nor EnrollStatus.YBM,
                        // opens EnrollmentActivity. CLZ opens the payment screen and YBM opens the
                        // already-enrolled screen, both passing the user's mobile.
                        MyPageInfoResponse myPageInfoRespone = UserService.getDefault().getUserInfo();
                        if (myPageInfoRespone == null) {
                            EnrollmentActivity.startActivity(getAct());
                        } else if (myPageInfoRespone.signStatus == EnrollStatus.CLZ.getKey()) {
                            Intent intent = new Intent(getActivity(), EnrollmentActivity.class);
                            intent.putExtra("mobile", getAct().getMobile());
                            EnrollmentPayActivity.startActivity(getAct(), intent);
                        } else if (myPageInfoRespone.signStatus == EnrollStatus.YBM.getKey()) {
                            Intent intent = new Intent(getAct(), AlreadyEnrollmentActivity.class);
                            intent.putExtra("mobile", getAct().getMobile());
                            AlreadyEnrollmentActivity.startActivity(getAct(), intent);
                        } else {
                            EnrollmentActivity.startActivity(getAct());
                        }
                    } else {//弹出科目成绩填充界面
                        // One dialog instance is shared by all rows. Its callback posts whatever
                        // was entered through setProgress.
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(mContext) {
                                @Override
                                public void onSettingOnClickCallback(int subjectType, int score, String date, File file) {
                                    setProgress(subjectType, date, score, file);
                                }
                            };
                            mProgressDialog.setActivity(getActivity());
                        }
                        // An unfinished subject opens blank: no image, score 0 and today's date.
                        mProgressDialog.setSubjectType(subjectType);
                        mProgressDialog.setImageUrl(null);
                        mProgressDialog.setScore(0);
                        mProgressDialog.setDate(System.currentTimeMillis());
                        mProgressDialog.show();
                        // Clearing these flags lets the dialog take focus and keyboard input. The
                        // soft keyboard is then asked to show.
                        mProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        mProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            });
        } else {
            // A pass time of 0 ms prints as 1970.01.01 in the UTC zone. The actual text follows
            // the device's time zone.
            itemBean.mDateTimeTxt.setText("通过时间：" + mSdf.format(endTime));
            itemBean.mScoreTxt.setText("考试得分：" + subjectScore + "分");
            // Example: subjectTime 12 with subjectMoney 0.0 shows only the hours part, and both at
            // zero hide the line.
            if (subjectTime != null && subjectMoney != null) {
                if (subjectTime > 0 && subjectMoney > 0) {
                    itemBean.mExpenseTxt.setText("练车用时" + subjectTime + "课时，练车花费" + Utils.formatMoney(subjectMoney) + "元");
                } else if (subjectTime > 0) {
                    itemBean.mExpenseTxt.setText("练车用时" + subjectTime + "课时");
                } else if (subjectMoney > 0) {
                    itemBean.mExpenseTxt.setText("练车花费" + Utils.formatMoney(subjectMoney) + "元");
                } else {
                    itemBean.mExpenseTxt.setVisibility(View.GONE);
                }
            } else {
                itemBean.mExpenseTxt.setVisibility(View.GONE);
            }
            // Stays null for the enrollment row, which hides the pass/fail badge.
            Boolean result = null;
            switch (subjectType) {
                case 0:
                    itemBean.mDateTimeTxt.setText("报名时间：" + mSdf.format(endTime));
                    itemBean.mScoreTxt.setVisibility(View.GONE);
                    itemBean.mExpenseTxt.setVisibility(View.GONE);
                    itemBean.mResultImg.setVisibility(View.GONE);
                    itemBean.mScoreImg.setVisibility(View.GONE);
                    break;
                case 1:
                    // A score passes at 90 or above for subjects one, three and four, and at 80 or
                    // above for subject two. For example, 85 shows the error badge on subject one
                    // and the OK badge on subject two.
                    result = (subjectScore >= 90);
                    itemBean.mExpenseTxt.setVisibility(View.GONE);
                    break;
                case 2:
                    result = (subjectScore >= 80);
                    break;
                case 3:
                    result = subjectScore >= 90;
                    break;
                case 4:
                    result = (subjectScore >= 90);
                    itemBean.mExpenseTxt.setVisibility(View.GONE);
                    break;
            }
            if (result == null) {
                itemBean.mResultImg.setVisibility(View.GONE);
            } else {
                if (result) {
                    itemBean.mResultImg.setImageResource(R.drawable.progress_ok_img);
                } else {
                    itemBean.mResultImg.setImageResource(R.drawable.progress_error_img);
                }
            }
            // A finished enrollment row is not clickable. Finished subject rows reopen the dialog
            // with the stored image, score and pass date.
            if (subjectType != 0) {
                // The tag carries the subject type into the shared click handler.
                itemBean.mView.setTag(subjectType);
                itemBean.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(mContext) {
                                @Override
                                public void onSettingOnClickCallback(int subjectType, int score, String date, File file) {
                                    setProgress(subjectType, date, score, file);
                                }
                            };
                            mProgressDialog.setActivity(getActivity());
                        }
                        mProgressDialog.setSubjectType((Integer) v.getTag());
                        // Prefills the dialog with this row's stored image, score and pass time,
                        // so saving resubmits them unless edited.
                        mProgressDialog.setImageUrl(subjectImg);
                        mProgressDialog.setScore(subjectScore);
                        mProgressDialog.setDate(endTime);
                        mProgressDialog.show();
                        mProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        mProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                });
            }
        }
        // The image is loaded whenever a URL is given, even if the image view was hidden above.
        if (subjectImg != null) {
            ImageUtils.showImage(itemBean.mScoreImg, subjectImg);
        }
    }

    /**
     * Inflates a row, looks up its views and appends it to the list at once. It returns null
     * without inflating when mContext is null.
     */
    private ItemBean getItem() {
        if (mContext != null) {
            final ItemBean itemBean = new ItemBean();
            final View view = LayoutInflater.from(ProgressFragment.this.getContext())
                    .inflate(R.layout.progress_item, null, false);
            itemBean.mView = view;
            itemBean.mTitleTxt = (TextView) view.findViewById(R.id.title_txt);
            itemBean.mDateTimeTxt = (TextView) view
                    .findViewById(R.id.datetime_txt);
            itemBean.mSettingScoreBtn = (TextView) view
                    .findViewById(R.id.setting_score_btn);
            itemBean.mScoreTxt = (TextView) view.findViewById(R.id.score_txt);
            itemBean.mExpenseTxt = (TextView) view
                    .findViewById(R.id.expense_txt);
            itemBean.mResultImg = (ImageView) view.findViewById(R.id.result_img);
            itemBean.mScoreImg = (ImageView) view.findViewById(R.id.score_img);
            itemBean.mTopLine = view.findViewById(R.id.vertical_top_line);
            itemBean.mLine = view.findViewById(R.id.vertical_line);
            // Appending here fixes the row order as the order in which updateItemView is called.
            mListView.addView(view);

            return itemBean;
        }
        return null;
    }

    /**
     * Holds one inflated row's root view and the child views that updateItemView fills.
     */
    class ItemBean {
        public View mView;
        public TextView mTitleTxt;
        public TextView mDateTimeTxt;
        public TextView mSettingScoreBtn;
        public TextView mScoreTxt;
        public TextView mExpenseTxt;
        public ImageView mResultImg;
        public ImageView mScoreImg;
        public View mTopLine;
        public View mLine;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results matter only with RESULT_OK and only while the dialog is showing. Request code
        // 2000 passes null to setImage, and 2001 passes the picked file.
        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    //从相机返回图片
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.setImage(null);
                    }
                }

                break;
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image comes back as a content Uri and is resolved to a file path
                    // before being handed to the dialog.
                    final Uri selectedImageUri = data.getData();
                    final String realPath = ImageUtils.getAbsolutePath(mContext, selectedImageUri);
                    // A Uri that cannot be resolved to a path only shows a toast, and the dialog
                    // keeps its image.
                    if (realPath == null) {
                        showToast("选择图片失败");
                    } else {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.setImage(new File(realPath));
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void login() {
        // A fresh login always refetches, whether the fragment is visible or not.
        getProgress();
    }

    @Override
    public void logout() {
        // Logging out resets the totals to zero and removes all rows.
        mMessageTxt.setText("练车时间共计：0课时");
        mTotalTxt.setText("练车花费共计：" + Utils.formatMoney(0) + "元");
        mListView.removeAllViews();
        // Login is launched only when the fragment is visible. A hidden fragment shows the login
        // flow later through onHiddenChanged.
        if (!isHidden()) {
            getAct().startLoginActivity();
        }
    }

    @Override
    public void enrollChange(int status) {

    }

    @Override
    public void indentify(int status) {

    }
}
