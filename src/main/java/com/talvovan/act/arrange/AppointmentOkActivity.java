/*
 * Shows the outcome screen after an appointment payment. init reads the result string and the
 * subject key from the launching intent, then fills the title, icon, texts and both button labels
 * for either the success or the failure case. On success it also calls setStatus, whose cases fall
 * through so that a higher stage also applies every lower one; codes 4, 8 and 9 go to
 * setLoseStatus instead. The buttons and the back key either post an OkEvent on the default
 * EventBus and finish, or start MainActivity with two int arguments and finish. The flag mIsOk,
 * set in init, decides which of these paths the buttons take.
 */
package com.talvovan.act.arrange;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvovan.act.MainActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.entity.AppoStatus;
import com.talvovan.entity.OrderStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/******
 * 预约结果
 */
@EActivity(R.layout.act_appointment_ok)
public class AppointmentOkActivity extends BasicActivity implements OrderStatus.OrderStatusKey, AppoStatus.AppoStatusKey
{
    @ViewById
    Button mTitleLeftButton, mTitleRightButton, mToButton, mBackMainButton;
    @ViewById
    TextView mTitleView, mStateView, mInfoView, mItemContactValue;
    @ViewById
    ImageView mStateImage;
    @ViewById
    CheckBox mStatusPayBox, mStatusEnterBox, mStatusAppoBox, mStatusWaitBox, mStatusQrBox;
    @ViewById
    ProgressBar mStatusWaitPro, mStatusEnterPro;
    @ViewById
    View mStatusParent;

    /**
     * Extra keys shared by startActivity and init; the subject key and the appointment id are read
     * back with -1 as the default when absent.
     */
    private static String INTENT_OPPA_TYPE = "oppa_type";
    private static String INTENT_OPPO_RESULT = "oppo_result";
    private static String INTENT_MYAPPPOID = "my_appointment_id";
    /**
     * Resolved in init from the subject extra; the continue/retry button posts an OkEvent only
     * when this is non-null.
     */
    SubjectStatus mSubject;
    /**
     * Stays null unless the intent carries an id other than -1.
     */
    Long mMyAppointmentId;
    /**
     * True only after init took the success branch; both bottom buttons branch on it.
     */
    boolean mIsOk = false;

    /**
     * The subject key is added only for a non-null subject, so init then reads -1. Any oppoResult
     * other than exactly "ok", including null, produces the failure screen.
     */
    public static void startActivity(Context context, SubjectStatus oppaType, String oppoResult)
    {
        AppointmentOkActivity_.IntentBuilder_ intentBuilder = AppointmentOkActivity_.intent(context);
        if (oppaType != null)
        {
            intentBuilder.get().putExtra(INTENT_OPPA_TYPE, oppaType.getKey());
        }
        intentBuilder.get().putExtra(INTENT_OPPO_RESULT, oppoResult);
        intentBuilder.start();
    }

    /**
     * Posted on the default EventBus by the continue/retry button: state 0 after a success, 1
     * after a failure, with the button's label as msg.
     */
    public class OkEvent
    {
        int state = 0;
        String msg;

        public OkEvent(int state, String msg)
        {
            this.state = state;
            this.msg = msg;
        }

        public int getState()
        {
            return state;
        }

        public String getMsg()
        {
            return msg;
        }
    }

    /**
     * Runs once the views are bound. Comparing with "ok".equals(...) lets a missing result fall
     * into the failure branch instead of throwing.
     */
    @Override
    @AfterViews
    protected void init()
    {
        String oppoResult = getIntent().getStringExtra(INTENT_OPPO_RESULT);
        mSubject = SubjectStatus.getKey(getIntent().getIntExtra(INTENT_OPPA_TYPE, -1));
        long tempId = getIntent().getLongExtra(INTENT_MYAPPPOID, -1);
        if (tempId != -1)
        {
            mMyAppointmentId = tempId;
        }
        if ("ok".equals(oppoResult))
        {
            mTitleView.setText("预约成功");
            mTitleView.setVisibility(View.VISIBLE);
            mIsOk = true;
            mStateImage.setImageResource(R.drawable.order_ok_ico);
            mStateView.setText("支付成功");
            mInfoView.setText("亲！您已支付成功啦，请耐心等待预约教练的确认,请您保持电话畅通呦.\n\n预计教练确认时间：09:00 ~ 10:00(节假日除外)");
            mStatusParent.setVisibility(View.GONE);
            mToButton.setText("继续预约");
            mBackMainButton.setText("查看预约");
            // Stage 0 marks only the payment step; the -1 status is ignored because setStatus
            // reads it only for the cancel codes.
            setStatus(0, -1);
        } else
        {
            mTitleView.setText("预约失败");
            mTitleView.setVisibility(View.VISIBLE);
            mIsOk = false;
            mStateImage.setImageResource(R.drawable.order_lose_ico);
            mStateView.setText("预约失败");
            mInfoView.setText("亲，您的预约失败，我们会在3个工作日内为您办理退款，请您耐心等待。");
            mStatusParent.setVisibility(View.GONE);
            mToButton.setText("重新预约");
            mBackMainButton.setText("返回首页");
        }
    }

    /*** 设置状态，各状态依次向下累积 */
    private void setStatus(int oppoType, int oppoStatus)
    {
        SysLog.e(TAG, "setStatus(int status=" + oppoType + ", int userStatus=" + oppoStatus + ")");
        // Cases 3, 2, 1 and 0 have no break, so each higher stage runs all lower ones. Example:
        // oppoType 2 checks the wait box and sets wait progress to 100, then case 1 skips the 50
        // because the wait box is checked and checks the appointment and enter boxes, then case 0
        // checks the pay box and sets every label.
        switch (oppoType)
        {
        case 3:
            mStatusQrBox.setChecked(true);
        case 2:
            mStatusWaitBox.setChecked(true);
            if (mStatusQrBox.isChecked())
            {
                mStatusWaitPro.setProgress(100);
            } else
            {
                mStatusWaitPro.setProgress(100);
            }
        case 1:
            // Half progress only when entry was directly at case 1, where the wait box is still
            // unchecked.
            if (!mStatusWaitBox.isChecked())
            {
                mStatusWaitPro.setProgress(50);
            }
            mStatusAppoBox.setChecked(true);
            mStatusEnterBox.setChecked(true);
            mStatusEnterPro.setProgress(100);
        case 0:
            // Entering directly at case 0 leaves the appointment box unchecked, so enter progress
            // shows 50.
            if (!mStatusAppoBox.isChecked())
            {
                mStatusEnterPro.setProgress(50);
            }
            mStatusPayBox.setChecked(true);
            mStatusEnterBox.setText("教练确认");
            mStatusAppoBox.setText("预约成功");
            mStatusWaitBox.setText("扫码练车");
            mStatusQrBox.setText("练车结束");
            mStatusPayBox.setText("支付成功");
            break;
        // Cancel codes hand both values to setLoseStatus; any other code changes nothing.
        case 4:
        case 8:
        case 9:
            setLoseStatus(oppoType, oppoStatus);
            break;
        default:
            break;
        }
    }

    /*** 设置失败状态 */
    private void setLoseStatus(int oppoType, int oppoStatus)
    {
        // Status 7 falls into 6. Both check the appointment box and set the refund labels; 7 also
        // checks the scan and wait boxes, so wait progress becomes 100 instead of 50. Other status
        // values skip these labels.
        switch (oppoStatus)
        {
        case 7:
            mStatusQrBox.setChecked(true);
            mStatusWaitBox.setChecked(true);
        case 6:
            mStatusAppoBox.setChecked(true);
            if (mStatusQrBox.isChecked())
            {
                mStatusWaitPro.setProgress(100);
            } else
            {
                mStatusWaitPro.setProgress(50);
            }
            mStatusWaitBox.setText("退款中");
            mStatusQrBox.setText("退款成功");
            mStatusAppoBox.setText("预约失败");
            mStatusPayBox.setText("支付成功");
            break;
        default:
            break;
        }
        // Applied for every cancel code whatever oppoStatus is: the pay and enter stages are shown
        // complete, then the enter label names who cancelled.
        mStatusEnterPro.setProgress(100);
        mStatusEnterBox.setChecked(true);
        mStatusPayBox.setChecked(true);
        switch (oppoType)
        {
        case 4:
            mStatusEnterBox.setText("教练取消");
            break;
        case 8:
            mStatusEnterBox.setText("客服取消");
            break;
        case 9:
            mStatusEnterBox.setText("取消");
            break;
        default:
            break;
        }
    }

    void initData()
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes to MainActivity's page 0 and consumes the event, so it never just
        // closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            toMainPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mToButton, R.id.mBackMainButton })
    void click(View view)
    {
        switch (view.getId())
        {
        case R.id.mTitleLeftButton:
            toMainPage();
            break;
        case R.id.mTitleRightButton:
            break;
        case R.id.mToButton:
            // The event is posted only when a subject was resolved, but the screen finishes either
            // way.
            if (mSubject != null)
            {
                if (mIsOk)
                {
                    EventBus.getDefault().post(new OkEvent(0, "继续预约"));
                } else
                {
                    EventBus.getDefault().post(new OkEvent(1, "重新预约"));
                }
            }
            this.finish();
            break;
        case R.id.mBackMainButton:
            // On success opens MainActivity with arguments 1 and 3; on failure it behaves like the
            // back key.
            if (mIsOk)
            {
                MainActivity.startActivity(this, 1, 3);
                this.finish();
            } else
            {
                toMainPage();
            }
            break;
        }
    }

    /**
     * Shared by the back key, the left title button and the failure path of the second bottom
     * button.
     */
    private void toMainPage()
    {
        MainActivity.startActivity(this, 0, 0);
        this.finish();
    }

}
