/*
 * Shows complaint categories for one appointment as a checkable list and submits the checked ones.
 * init reads the appointment id from the launch intent, attaches an adapter over mList and starts
 * getComplainList in the background. getComplainList appends its results through updateView on the
 * main thread. Pressing the complain button joins the checked item ids and sends them with
 * setDComplainList, which closes the screen on success.
 */
package com.talvovan.act.mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.ComplaintsRequest;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.ComplainItem_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 投诉
 */
@EActivity(R.layout.act_complain)
public class ComplainActivity extends BasicActivity
{

    @ViewById
    Button  mTitleLeftButton, mTitleRightButton, mComplainButton;
    @ViewById
    TextView mTitleView;

    @ViewById
    ListView mListView;

    EsayAdapter<DictionaryResponse, ComplainItem_> mAdapter;

    List<DictionaryResponse> mList = new ArrayList<>();

    /**
     * Read once, when the activity object is constructed. A null value means no user is logged in,
     * and submission is then refused.
     */
    UserResponse mResponse = SpHelper.getDefault().getLoginUserBean();

    /**
     * Launches with the appointment id stored under INTENT_APPO_ID; init reads it back.
     */
    public static void startActivity(Context context, Long appointmentId)
    {
        ComplainActivity_.IntentBuilder_ builder = ComplainActivity_.intent(context);
        builder.get().putExtra(INTENT_APPO_ID, appointmentId);
        builder.start();
    }

    public static String INTENT_APPO_ID = "appo_id";

    Long mMyAppointmentId;

    @AfterViews
    @Override
    protected void init()
    {
        // A missing extra falls back to -1, which counts as invalid. In that case the screen
        // finishes before any title, adapter or loading setup.
        mMyAppointmentId = getIntent().getLongExtra(INTENT_APPO_ID, -1);
        if (mMyAppointmentId == -1)
        {
            showToast("无效预约ID");
            finish();
            return;
        }
        mTitleView.setText("投诉");
        mAdapter = new EsayAdapter<DictionaryResponse, ComplainItem_>(this)
        {

        };
        // The adapter shares mList, so updateView only has to append and notify.
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);
        getComplainList();
    }

    @Click({R.id.mTitleLeftButton,R.id.mComplainButton})
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.mTitleLeftButton:
            {
                finish();
            }
            break;

            case R.id.mComplainButton:
            {
                if (mResponse == null)
                {
                    showToast("请先登录");
                    return;
                }
                ComplaintsRequest request = new ComplaintsRequest();
                request.sign = getSign();
                request.myAppointmentId = mMyAppointmentId;
                // Checked row ids are joined with commas in order. For example, ids {3, 7, 9}
                // become "3,7,9"; a single id 5 becomes "5". With no checks, nothing is sent.
                long[] ids = mListView.getCheckItemIds();
                if (ids.length > 0)
                {
                    String str = ids[0]+"";
                    for (int i = 1;i < ids.length;i++)
                    {
                        str = str + "," + ids[i];
                    }
                    request.complaintsIds = str;
                    setDComplainList(request);
                } else
                {
                    showToast("请选择投诉项");
                }
            }
            break;
        }
    }

    @Background
    void setDComplainList(ComplaintsRequest data)
    {
        try
        {
            // On true the screen closes after the toast. On false it stays open, with the
            // selection kept, so the request can be sent again.
            if (ApiManager.getDefault().userComplaints(data))
            {
                showToast("投诉已提交");
                finish();
            } else
            {
                showToast("提交失败");
            }
        } catch (ApiException e)
        {
            apiException(e);
        } finally
        {
            closeLoading();
        }
    }

    @UiThread
    void updateView(List<DictionaryResponse> list)
    {
        // Null or empty results leave the list and adapter untouched. Non-empty results are
        // appended after any earlier items; they do not replace them.
        if (list != null && list.size() > 0)
        {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Background
    void getComplainList()
    {
        showLoading();
        try
        {
            // Loads the entries under this fixed id; they become the checkable rows.
            List<DictionaryResponse> list = ApiManager.getDefault().sysTypeDictGetByParentId(10001017L);
            updateView(list);
        } catch (ApiException e)
        {
            // On failure only the error message is shown, the list stays as it was, and finally
            // still closes the loading indicator.
            showToast(e.getErrorMessage());
        } finally
        {
            closeLoading();
        }
    }

}
