/*
 * Shows the detail of one refund bill and its progress steps. init reads the bill id from the
 * intent and finishes if it is absent; otherwise it calls getPage, which fetches the record
 * through ApiManager and hands it to updatePage. updatePage fills the summary fields and passes
 * the flow steps to addDetail, which builds one row per step and picks the overall state text. The
 * annotations route getPage to a background thread and updatePage and addDetail to the main
 * thread.
 */
package com.talvovan.act.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.ExpAndDetailReq;
import com.talvovan.http.data.res.ExpAndDetailResp;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 退款账单明细
 */
@EActivity(R.layout.act_refund_detail)
public class RefundDetailActivity extends BasicActivity {


    @ViewById
    Button mTitleLeftButton;

    @ViewById
    Button mTitleRightButton;

    @ViewById
    TextView mTitleView;


    @ViewById
    TextView mContentDescView;


    @ViewById
    TextView mAppoTypeValue;

    @ViewById
    TextView mAppoTotalValue;

    @ViewById
    TextView mAppoDateValue;

    @ViewById
    TextView mAppoTimeValue;

    @ViewById
    TextView mAppoSubjectValue;

    @ViewById
    TextView mAppoOrderSnValue;

    @ViewById
    TextView mWithDrawTatalValue;

    @ViewById
    TextView mWithDrawToValue;

    @ViewById
    TextView mWithDrawStateValue;

    @ViewById
    LinearLayout mWithDrawDetailValue;


    /**
     * Response from the last successful fetch; a failed fetch leaves it unchanged.
     */
    ExpAndDetailResp mPage;

    /**
     * Bill id taken from the intent; -1 means no id was passed.
     */
    long mId;



    /**
     * Steps appended by updatePage on each successful response, and the list that addDetail
     * renders.
     */
    List<ExpAndDetailResp.ApplicationFlow> mList = new ArrayList<>();


    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("退款账单明细");
        // getLongExtra returns the default -1 when the key is missing, which the next check treats
        // as nothing to show and closes the screen.
        mId = getIntent().getLongExtra(MyBillActivity.BILL_ID_KEY,-1);

        if(mId!=-1){
            getPage(mId);
        }else{
            finish();
        }



    }

    @Background
    void getPage(Long id){
        showLoading();

        ExpAndDetailReq req = new ExpAndDetailReq();
        req.sign = getSign();
        req.id = id;

        // On failure the error is reported and updatePage(null) blanks the fields. The finally
        // block hides the loading indicator on both paths.
        try {
            mPage = ApiManager.getDefault().userExpAndDetail(req);
            updatePage(mPage);
        } catch (ApiException e) {
            apiException(e);
            updatePage(null);
        } finally {
            closeLoading();
        }




    }

    @UiThread
    void updatePage(ExpAndDetailResp resp){

        // A null response resets the summary fields, showing the amount as formatMoney(0), and
        // leaves the step rows untouched.
        if(resp==null){
            mAppoTypeValue.setText("");
            mAppoTotalValue.setText(Utils.formatMoney(0));
            mAppoDateValue.setText("");
            mAppoTimeValue.setText("");
            mAppoSubjectValue.setText("");
            mAppoOrderSnValue.setText("");

            return ;
        }
        mAppoTypeValue.setText(resp.typeName);
        mAppoTotalValue.setText(Utils.formatMoney(resp.money));

        // Date and time both go into mAppoDateValue with this pattern, while mAppoTimeValue is
        // cleared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        mAppoDateValue.setText(simpleDateFormat.format(resp.createTime));
        mAppoTimeValue.setText("");

        mAppoSubjectValue.setText(resp.subjectName);
        mAppoOrderSnValue.setText(resp.orderId+"");




        if(resp==null){
            mWithDrawTatalValue.setText("元");
            mWithDrawToValue.setText("");
            mWithDrawToValue.setText("");
        }else{
            mWithDrawTatalValue.setText(Utils.formatMoney(resp.money)+"元");
            mWithDrawToValue.setText(resp.typeName);


            // Flows are appended rather than replaced, and then the whole accumulated list is
            // rendered.
            mList.addAll(resp.flows);
            addDetail(mList);
        }

    }


    @UiThread
    void addDetail(List<ExpAndDetailResp.ApplicationFlow> list){
        if(list==null)
            return ;
        // Old rows are removed first so that each call rebuilds the rows from the list it is
        // given.
        mWithDrawDetailValue.removeAllViews();

        LayoutInflater mInflater = LayoutInflater.from(this);

        boolean isDone = false;
        for(int i=0;i<list.size();i++){
            // Inflating with a root attaches the row and returns the root, so the new row is read
            // back as the container's last child.
            mInflater.inflate(R.layout.item_withdraw_detail,mWithDrawDetailValue);

            View view = mWithDrawDetailValue.getChildAt(mWithDrawDetailValue.getChildCount()-1);

            TextView mWithdrawDetailStateView = (TextView)view.findViewById(R.id.mWithdrawDetailStateView);
            TextView mWithdrawDetailDateTimeView = (TextView)view.findViewById(R.id.mWithdrawDetailDateTimeView);
            TextView mWithdrawDetailToView = (TextView)view.findViewById(R.id.mWithdrawDetailToView);

            TextView mIcoLineView =(TextView)view.findViewById(R.id.mIcoLineView);
            TextView mIcoPieView =(TextView)view.findViewById(R.id.mIcoPieView);


            ExpAndDetailResp.ApplicationFlow cur = list.get(i);

            // status 1 and 0 are reached steps; any other status is shown greyed out
            if(cur.status == 1 || cur.status == 0){
                mWithdrawDetailStateView.setText(cur.typeName);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mWithdrawDetailDateTimeView.setText(simpleDateFormat.format(cur.createTime));

                // The last row, when reached, names the overall state. This is skipped at i == 0,
                // so a one-step list leaves the state text as it was. Example: statuses [1, 0, 1]
                // set the state to the third step's name.
                if(!isDone&&i==list.size()-1){
                    if(i!=0){
                        mWithDrawStateValue.setText(list.get(i).typeName);
                    }
                    isDone = true;
                }

                mIcoLineView.setEnabled(true);
                mIcoPieView.setEnabled(true);

            }else {

                // The first status-2 row ends the progress and shows the previous row's name; for
                // example, [1, 1, 2, 2] shows the second step's name. Later rows are only greyed,
                // and statuses other than 0, 1 and 2 grey the row without changing the state.
                if(!isDone&&cur.status == 2){
                    if(i!=0){
                        mWithDrawStateValue.setText(list.get(i-1).typeName);
                    }
                    isDone = true;
                }

                mWithdrawDetailStateView.setText(cur.typeName);
                mWithdrawDetailDateTimeView.setText("");

                mWithdrawDetailStateView.setTextColor(0xFFDDDDDD);
                mWithdrawDetailDateTimeView.setTextColor(0xFFDDDDDD);
                mIcoLineView.setEnabled(false);
                mIcoPieView.setEnabled(false);

            }

            // The last row's connector line is made INVISIBLE, which keeps its space but leaves
            // the final step without a trailing line.
            if(i==list.size()-1){
                mIcoLineView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Click({R.id.mTitleLeftButton,R.id.mTitleRightButton})
    void click(View v){

        // Only the left title button acts; the right one is bound to this method but does nothing
        // here.
        if(v.getId()==R.id.mTitleLeftButton){
            finish();
        }

    }




}
