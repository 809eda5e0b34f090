/*
 * Shows the user's vouchers a page at a time with pull-to-refresh, adds a voucher by code, and,
 * when opened for a result, returns the tapped voucher. startActivityResult puts an int request
 * code and a type under the launch extras, which switches the screen to selection mode.
 * startActivity may put a String code under the same key, which fills the code box. init reads
 * those extras, fills the shared request mData and loads page one. getVoucherList and addVoucher
 * run in the background and hand their results to main-thread methods; mPage and mList are shared
 * between them.
 */
package com.talvovan.act.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.dialog.DialogToast;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.VoucherAddRequest;
import com.talvovan.http.data.req.VoucherRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.VoucherResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.UseVoucherItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_voucher)
public class VoucherActivity extends BasicActivity
{
    @ViewById
    Button          mTitleLeftButton;
    @ViewById
    Button          mTitleRightButton;
    @ViewById
    PullToRefreshListView mListView;
    @ViewById
    EditText        mAddVoucherEdit;
    @ViewById
    TextView        mTitleView;
    @ViewById
    TextView        mVoucherNoView;
    @ViewById
    Button          mAddVoucherButton;
    
    /**
     * Carries 1 for enrolment or 2 for appointment, as written by startActivityResult.
     */
    private final static String INTENT_VOURCER_TYPE = "voucher_type";
    /**
     * Holds an int request code in one launch path and a String code in the other; reading it with
     * the other type yields the default (-1 or null).
     */
    private final static String INTENT_RESULT_KEY   = "result";
    
    // 报名="1" 预约="2"
    public enum VoucherType
    {
        ENROLL,
        APPO,
    }
    
    public final static String VOUCHER_ID_KEY = "voucher_id";
    /**
     * Stays null when no type extra was given, and that null is then sent as mData.type.
     */
    Integer         mVoucherType;
    /**
     * true means browse only; false means a tap on an item returns that voucher and closes the
     * screen.
     */
    boolean         mIsSee    = true;
    DialogToast     mDialogToast;
    
    VoucherRequest  mData     = new VoucherRequest();
    /**
     * Replaced on every list load; its pageNo and nextPage choose the next page and whether
     * pull-up stays enabled.
     */
    PageResponse<VoucherResponse> mPage; //服务器分页数据
    
    List<VoucherResponse>  mList     = new ArrayList<VoucherResponse>();
    EsayAdapter<VoucherResponse, UseVoucherItemView_> mAdapter;
    
    /**
     * Built once on first use and reused; the dismiss listener does nothing.
     */
    private DialogToast getDialogToast()
    {
        if (mDialogToast == null)
        {
            mDialogToast = DialogToast.builder(this);
            mDialogToast.setDismissListener(new DialogToast.OnDismissListener()
            {
                
                @Override
                public void dismiss(DialogToast.ShowType type)
                {
                }
            });
        }
        return mDialogToast;
    }
    
    /**
     * Runs on the main thread because addVoucher calls it from a background thread; true shows a
     * normal message, false the error style.
     */
    @UiThread
    void showDialogToast(String msg, boolean status)
    {
        if (status)
        {
            getDialogToast().show(msg);
        }
        else
        {
            getDialogToast().showError(msg);
        }
    }
    
    /**
     * The request code goes both into the extras, which turns on selection mode, and into
     * startForResult. For example, ENROLL with code 100 gives result=100 and voucher_type=1; a
     * null type adds no type extra.
     */
    public static void startActivityResult(Context context, final int requestCode, final VoucherType type)
    {
        VoucherActivity_.IntentBuilder_ intent = VoucherActivity_.intent(context);
        {
            intent.get().putExtra(INTENT_RESULT_KEY, requestCode);
            if (VoucherType.ENROLL == type)
            {//报名
                intent.get().putExtra(INTENT_VOURCER_TYPE, 1);
            }
            else if (VoucherType.APPO == type)
            {//预约
                intent.get().putExtra(INTENT_VOURCER_TYPE, 2);
            }
        }
        intent.startForResult(requestCode);
    }
    
    /**
     * A null qrcode adds no extra, so the screen opens in plain browse mode.
     */
    public static void startActivity(Context context, String qrcode)
    {
        VoucherActivity_.IntentBuilder_ intent = VoucherActivity_.intent(context);
        {
            if(qrcode != null)
            {
                intent.get().putExtra(INTENT_RESULT_KEY, qrcode);
            }
        }
        intent.start();
    }
    
    @AfterViews
    @Override
    protected void init()
    {
        mTitleView.setText("优惠券");
        
        // Example: startActivity with a code stores a String, getIntExtra returns -1, and the
        // screen browses with the code box shown; startActivityResult with 100 gives select mode
        // and hides the box's parent.
        if(getIntent().getIntExtra(INTENT_RESULT_KEY, -1) == -1)
        {//不显示确定按钮-->查看优惠券列表
            mIsSee = true;
        }
        else
        {
            mIsSee = false;
            ((View)mAddVoucherEdit.getParent()).setVisibility(View.GONE);
        }
        
        int type = getIntent().getIntExtra(INTENT_VOURCER_TYPE, -1);
        // -1 is the default for a missing extra, so mVoucherType is set only when a type was
        // passed.
        if(type != -1)
        {//优惠券的类型 预约、报名的
            mVoucherType = type;
        }
        
        //判断是否进入登录界面  true:是
        if(startLoginActivity())
        {
            // Returning here leaves mAdapter, the list listeners and mData unset, so no list is
            // loaded.
            return;
        }
        
        mData.sign = getSign();
        
        //qrcode 优惠券编码
        String qrcode = getIntent().getStringExtra(INTENT_RESULT_KEY);
        // Only the String launch path gives a value here; an int request code reads back as null.
        if(qrcode != null)
        {
            mAddVoucherEdit.setText(qrcode);
        }
        
        mAdapter = new EsayAdapter<VoucherResponse, UseVoucherItemView_>(this)
        {
            
        };
        mAdapter.setList(mList);
        
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (!mIsSee)
                { // 显示确定按钮-->可选优惠券列表
                    // The pull-to-refresh list puts a header row at position 0, so item positions
                    // are one ahead of mList indexes.
                    long voucherId = mList.get(position - 1).userCouponId;
                    double mount = mList.get(position - 1).couponPrice;
                    String title = mList.get(position - 1).title;
                    VoucherActivity.this.setResult(RESULT_OK, new Intent()
                                                                        .putExtra(VOUCHER_ID_KEY, voucherId)
                                                                        .putExtra(VOUCHER_NAME_KEY, title)
                                                                        .putExtra(VOUCHER_PRICE_KEY, mount));
                    VoucherActivity.this.finish();
                }
            }
        });
        // Starts with pull-down only; updateVoucherList turns on pull-up when more pages follow.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getVoucherList(true);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The code treats pageNo equal to nextPage as the last page, so no request is
                // sent.
                if (mPage != null && mPage.pageNo == mPage.nextPage)
                {
                    return; // 没有下一页数据了
                }
                else
                {
                    getVoucherList(false);
                }
            }
        });
        
        // 优惠券的类型 预约、报名的
        mData.type = mVoucherType;
        
        // getVoucherList closes this loading dialog in its finally block, whether or not the load
        // succeeds.
        showLoading();
        getVoucherList(true);
    }
    
    /**
     * mTitleRightButton is bound here but has no case in the switch, so its clicks do nothing.
     */
    @Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mAddVoucherButton })
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.mTitleLeftButton:
                VoucherActivity.this.finish();
                break;
            
            // 提交优惠券
            case R.id.mAddVoucherButton: {
                String addCode = mAddVoucherEdit.getText().toString();
                // Only a completely empty field is rejected; text made only of spaces is still
                // sent.
                if (addCode.length() > 0)
                {
                    addVoucher(addCode);
                }
                else
                {
                    showToast("请输入优惠码");
                }
            }
                break;
        }
    }
    
    @Background
    void addVoucher(String addCode)
    {
        VoucherAddRequest data = new VoucherAddRequest();
        {
            data.sign = getSign();
            data.code = addCode;
        }
        
        showLoading();
        try
        {
            // Success or failure only shows a dialog; the list is not reloaded afterwards.
            boolean isAdd = ApiManager.getDefault().voucherAdd(data);
            if (isAdd)
            {
                showDialogToast("添加成功", true);
            }
            else
            {
                showDialogToast("添加失败", false);
            }
        }
        catch (ApiException e)
        {
            showToast(e.getErrorMessage());
        }
        finally
        {
            // Runs after success, a false result or an ApiException alike, so the dialog never
            // stays open.
            closeLoading();
        }
    }
    
    // 异步获取优惠券列表, add 为 true 时从第一页刷新
    @Background
    void getVoucherList(boolean add)
    {
        try
        {
            // Example: a pull-up with mPage.nextPage 3 asks for page 3; a refresh, or any load
            // before the first page arrives, asks for page 1.
            mData.pageNo = !add && mPage != null ? mPage.nextPage : 1;
            // mPage is replaced before the main-thread update is posted, and that update reads it
            // to decide the list mode.
            mPage = ApiManager.getDefault().voucherList(mData);
            updateVoucherList(mPage.result, add);
        }
        catch (ApiException e)
        {
            showToast(e.getErrorMessage());
        }
        finally
        {
            closeLoading();
            // Posted after updateVoucherList, so on the main thread it runs second and checks the
            // size of the updated list.
            setFindTermEnable();
        }
    }
    
    @UiThread
    void setFindTermEnable()
    {
        mListView.onRefreshComplete();
        // An empty list shows the no-voucher view; otherwise that view is hidden but still takes
        // up its space.
        if(mList.size() == 0)
        {
            mVoucherNoView.setVisibility(View.VISIBLE);
        }
        else
        {
            mVoucherNoView.setVisibility(View.INVISIBLE);
        }
    }
    
    @UiThread
    void updateVoucherList(List<VoucherResponse> result, boolean add)
    {
        // A null page result leaves the list and the pull mode as they were.
        if (result == null)
        {
            return;
        }
        // A refresh replaces the whole list, while a pull-up appends the new page.
        if (add)
        {
            mList.clear();
            mList.addAll(result);
            if (mPage != null && mPage.pageNo != mPage.nextPage)
            {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        else
        {
            mList.addAll(result);
        }
        
        // 如果最后一页,则禁用上拉操作
        if (mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0))
        {
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Result extra keys, read by the caller together with VOUCHER_ID_KEY after a voucher is
     * picked.
     */
    public final static String VOUCHER_NAME_KEY = "voucher_name";
    public final static String VOUCHER_PRICE_KEY = "voucher_price";
    
}
