/*
 * Drives an enrollment form: it shows one page's packages, collects profession, school, name, ID
 * card, site, voucher and contract consent, shows the running price, and submits the order to a
 * payment flow. bindView must run first, because every other method uses the views it looks up.
 * initFragment then keeps the packages for the page and fills the form. The package, profession,
 * voucher and VIP listeners keep packageType, userType, voucher and vipMoney current and recompute
 * the price through updatePlayCastView. The enroll button checks the input on the UI thread, runs
 * enrollment and payment confirmation on a background executor, and hops back to the UI thread for
 * Payway.
 */
package com.talvovan.act.enroll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvovan.act.HtmlActivity;
import com.talvovan.act.enroll.EnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentOkActivity;
import com.talvovan.act.subject.Sub2FieldActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.entity.PaywayStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.EnrollPaymentRequest;
import com.talvovan.http.data.req.PayIsSuccessRequest;
import com.talvovan.http.data.req.user.GetDiscountMoneyByCodeReq;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.http.data.res.DoPayResponse;
import com.talvovan.http.data.res.user.KeyValueRes;
import com.talvovan.http.data.res.user.UserSignRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.UserHttp;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.Utils;
import com.talvovan.view.RadioGroupView;
import com.talvovan.view.RadioViewItem;
import com.solbedor.c.act.PdfActivity;
import com.solbedor.c.widget.PopWindow;
import com.solbedor.c.widget.SingleDialog;

import java.util.ArrayList;
import java.util.List;

public class EnrollmentFragment extends BaseFragment {

    /**
     * Performs the payment in pay and reports the outcome to mPayListener.
     */
    Payway mPayway = new Payway();
    private UserHttp httpManager = HttpManager.instance();
    /**
     * Packages for the current page; a row position in mLearnPackageGroup indexes straight into
     * this list, so both are built together by initFragment and updatePackage.
     */
    private List<UserSignRes.PackageType> packagelistTemp = new ArrayList<>();
    private UserSignRes userSignRes;
    private TextView mPlayCastView;
    private TextView voucherTxt;
    private TextView mVoucherGroupValue;
    private ProgressBar progressBar;
    private View voucherItem;

    private View mSchoolNameGroup, mSchoolClassGroup, areaItem;
    private TextView mSchoolNameEdit;
    private TextView mSchoolClassEdit;
    private TextView areaTxt;

    private TextView protocolBtn;
    private CheckBox protocolCb;

    private RadioGroupView mPaywayGroup, mLearnPackageGroup;
    private EditText mChineseNameEdit;
    private EditText mIdCardEdit;
    private EditText mVoucherEdit;
    private Button mEnrollButton;
    private RadioGroup professionGroup;
    private CheckBox vipCheck;

    private RadioButton adultRb, studentRb;
    private View payGroupTitle;

    /**
     * Selected package; null until a row is checked, which blocks voucher lookups, the contract
     * viewer and enrollment.
     */
    private UserSignRes.PackageType packageType;
    /**
     * Filled field by field in onClick and read by enrollment on the worker thread.
     */
    private EnrollPaymentRequest mData = new EnrollPaymentRequest();
    /**
     * Coupon code the server last accepted for the current box text; non-null means voucher holds
     * a valid discount, and it is the only code sent with the enrollment.
     */
    private String referrerCode;
    /**
     * Code of the most recent lookup, compared with the box text when the answer and the finish
     * callback arrive.
     */
    String mVoucherCode;
    private PaywayStatus mPaywayStatus;
    /**
     * userType is 1 for the adult choice and 2 for the student choice, set by the profession
     * listener; universityId and grade come from setPageInfo.
     */
    Integer userType, driveType, universityId, grade;
    List<KeyValueRes> classlist;
    DictionaryResponse schoolBO;
    List<DictionaryResponse> schoollist;
    KeyValueRes classBO;
    /**
     * Null until a site is known, and enrollment refuses to proceed while it is null.
     */
    Long siteId;
    String siteName;
    /**
     * 200 or 0 from the VIP checkbox; null before the box is first toggled, which the price treats
     * as nothing added.
     */
    Double vipMoney;


    /**
     * Keeps only packages whose subType equals pageId, then prefills the form. Example: subtypes
     * 1, 2, 1 with pageId 1 give two rows, row 0 mapping to the first package and row 1 to the
     * third. A null or empty packagelist leaves the group empty.
     */
    public void initFragment(UserSignRes userSignRes, int pageId) {
        this.userSignRes = userSignRes;
        //分发下套餐
        packagelistTemp.clear();
        if (userSignRes.packagelist != null && userSignRes.packagelist.size() > 0) {
            final int size = userSignRes.packagelist.size();
            for (int i = 0; i < size; i++) {
                UserSignRes.PackageType packagePackage = userSignRes.packagelist.get(i);
                if (packagePackage.subType == pageId) {
                    packagelistTemp.add(packagePackage);
                }
            }
        }
        updatePackage(packagelistTemp, pageId);

        // payType is converted through PaywayStatus.getKey before being handed on; checking the
        // profession buttons here also fires the profession listener, which sets userType.
        setPageInfo(userSignRes.userName, userSignRes.userIdentityNo, userSignRes.userType, userSignRes.driveType, userSignRes.universityId, userSignRes.grade, PaywayStatus.getKey(userSignRes.payType), userSignRes.couponCode, userSignRes.siteId, userSignRes.siteName);
    }

    /**
     * Rebuilds the package rows from the list; reads userSignRes, so initFragment must have set it
     * first.
     */
    void updatePackage(List<UserSignRes.PackageType> packagelist, int pageId) {

        mLearnPackageGroup.removeAllViews();
        if (packagelist != null && packagelist.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            final int size = packagelist.size();
            for (int i = 0; i < size; i++) {
                // inflate with a root attaches the new row to the group, so the newly added row is
                // read back as the last child.
                inflater.inflate(R.layout.item_radio_view, mLearnPackageGroup);
                RadioViewItem item = (RadioViewItem) mLearnPackageGroup.getChildAt(mLearnPackageGroup.getChildCount() - 1);
                TextView titleView = (TextView) item.findViewById(R.id.mRadioTitleView);
                TextView descView = (TextView) item.findViewById(R.id.mRadioDescView);
                TextView mRadioDetailView = (TextView) item.findViewById(R.id.mRadioDetailView);
                final UserSignRes.PackageType packagePackage = packagelist.get(i);
                // Title followed by the current price with the yuan suffix.
                titleView.setText(packagePackage.title + "    " + packagePackage.presentPrice + "元");
                descView.setText(packagePackage.introduce);
                // packagePackage is final per iteration, so each detail link opens the page of its
                // own package.
                mRadioDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HtmlActivity.startActivity(getActivity(), packagePackage.title, packagePackage.url);
                    }
                });

                // Preselects the row whose package id equals the response's pageId and asks the
                // host activity to show the fragment for this page.
                if (userSignRes.pageId == packagePackage.id) {
                    mLearnPackageGroup.setChecked(i);
                    ((EnrollmentActivity) getAct()).showTypeFragment(pageId);
                }
            }

            // After the loop the last child is the final row, which gets the bottom-corner
            // background.
            RadioViewItem item = (RadioViewItem) mLearnPackageGroup.getChildAt(mLearnPackageGroup.getChildCount() - 1);
            if (item != null) {
                item.setBackgroundResource(R.drawable.group_item_bottom_back);
            }
        }
    }

    public String getName() {
        return mChineseNameEdit.getText().toString();
    }

    public String getIdCard() {
        return mIdCardEdit.getText().toString();
    }

    public PaywayStatus getPayWay() {
        // Maps the checked position to a PaywayStatus; onClick treats a null result as no choice
        // made.
        return PaywayStatus.getPosition(mPaywayGroup.getCheckedRadioButtonId());
    }

    public Integer getUserType() {
        return userType;
    }

    public Integer getDriveType() {
        return driveType;
    }

    public Integer getUniversityId() {
        return universityId;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getVoucherCode() {
        // Returns the raw box text, which may differ from the server-accepted referrerCode.
        return mVoucherEdit.getText().toString();
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }


    /**
     * user_type 1 checks the adult button and 2 the student button; other values leave the
     * profession unchanged. drive_type 1 checks VIP, whose listener adds 200 to the price. A null
     * siteId keeps the current site.
     */
    public void setPageInfo(String user_name, String user_identity_no, Integer user_type, Integer drive_type, Integer university_id, Integer grade, PaywayStatus paywayStatus, String couponCode, Long siteId, String siteName) {

        if (user_type != null) {
            if (user_type == 1) {//社会人
                adultRb.setChecked(true);
            } else if (user_type == 2) {//在校生
                studentRb.setChecked(true);
            }
        }

        if (drive_type != null && drive_type == 1) {
            vipCheck.setChecked(true);
        }
        mChineseNameEdit.setText(user_name);
        mIdCardEdit.setText(user_identity_no);

        if (paywayStatus != null) {
            mPaywayGroup.setChecked(paywayStatus.getViewPosition());
        }
        this.universityId = university_id;
        this.grade = grade;
        if (siteId != null) {
            this.siteId = siteId;
            this.siteName = siteName;
            areaTxt.setText(siteName);
        }
        // setText fires the voucher TextWatcher, which can drop an accepted code and start a
        // lookup, so the box is only rewritten when its text differs.
        if (!mVoucherEdit.getText().toString().equals(couponCode)) {
            mVoucherEdit.setText(couponCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // Nothing to do at creation; views are set up in bindView, initData and bindListener.
        return;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Hides the third payment option and the payment title, so only the first two positions
        // can be chosen.
        mPaywayGroup.getChildAt(2).setVisibility(View.GONE);
        payGroupTitle.setVisibility(View.GONE);
        professionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.adultRb:
                        //社会人
                        userType = 1;
                        mSchoolNameGroup.setVisibility(View.GONE);
                        mSchoolClassGroup.setVisibility(View.GONE);
                        break;
                    case R.id.studentRb:
                        //在校大学生
                        userType = 2;
                        mSchoolNameGroup.setVisibility(View.VISIBLE);
                        mSchoolClassGroup.setVisibility(View.VISIBLE);
                        break;
                }
                // The voucher request carries the user type, so a profession change re-queries
                // with the accepted code, or with the box text when it is exactly 11 characters.
                if (referrerCode != null || mVoucherEdit.getText().toString().trim().length() == 11) {
                    getVoucherHttp(referrerCode != null ? referrerCode : mVoucherEdit.getText().toString().trim());
                }

            }
        });
        // Checked after the listener is attached so the listener runs, setting userType to 1 and
        // hiding the school rows.
        adultRb.setChecked(true);

        areaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Sub2FieldActivity.class);
                intent.putExtra("model_key", 3);
                // Request code 88; onActivityResult reads the site back when the result code is
                // 88.
                startActivityForResult(intent, 88);
            }
        });

        protocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contract belongs to the chosen package, so viewing it needs a selection;
                // returning with result code 66 ticks the consent box.
                if (packageType != null) {
                    Intent intent = new Intent(getContext(), PdfActivity.class);
                    intent.putExtra("url", packageType.contractUrl);
                    startActivityForResult(intent, 66);
                } else {
                    showToast("请选择报名套餐");
                }
            }
        });

        vipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking VIP adds 200 to the displayed price; unchecking sets it to 0, and
                    // the price is redrawn at once.
                    vipMoney = 200d;
                } else {
                    vipMoney = 0d;
                }
                updatePlayCastView();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 88 && data != null) {
            siteId = data.getLongExtra("siteId", 0);
            siteName = data.getStringExtra("siteName");
            areaTxt.setText(siteName);
        } else if (resultCode == 66) {
            protocolCb.setChecked(true);
        }
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        payGroupTitle = findViewById(R.id.payGroupTitle);
        mPaywayGroup = (RadioGroupView) findViewById(R.id.mPaywayGroup);
        mLearnPackageGroup = (RadioGroupView) findViewById(R.id.mLearnPackageGroup);
        vipCheck = (CheckBox) findViewById(R.id.vipCheck);

        mChineseNameEdit = (EditText) findViewById(R.id.mChineseNameEdit);
        mIdCardEdit = (EditText) findViewById(R.id.mIdCardEdit);

        mVoucherEdit = (EditText) findViewById(R.id.mVoucherEdit);
        mEnrollButton = (Button) findViewById(R.id.mEnrollButton);
        payGroupTitle = findViewById(R.id.payGroupTitle);
        payGroupTitle.setVisibility(View.GONE);


        mLearnPackageGroup = (RadioGroupView) findViewById(R.id.mLearnPackageGroup);
        mPaywayGroup = (RadioGroupView) findViewById(R.id.mPaywayGroup);

        mPlayCastView = (TextView) findViewById(R.id.mPlayCastView);
        mVoucherGroupValue = (TextView) findViewById(R.id.mVoucherGroupValue);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar's visibility doubles as the lookup-in-flight flag: onHttpStart shows
        // it, onHttpFinish hides it, and the TextWatcher only starts a lookup while it is hidden.
        progressBar.setVisibility(View.GONE);

        voucherItem = findViewById(R.id.voucherItem);
        voucherTxt = (TextView) findViewById(R.id.voucherTxt);
        mSchoolNameEdit = (TextView) findViewById(R.id.mSchoolNameEdit);
        mSchoolClassEdit = (TextView) findViewById(R.id.mSchoolClassEdit);
        areaTxt = (TextView) findViewById(R.id.areaTxt);
        protocolBtn = (TextView) findViewById(R.id.protocolBtn);


        mSchoolNameGroup = findViewById(R.id.mSchoolNameGroup);
        mSchoolClassGroup = findViewById(R.id.mSchoolClassGroup);

        areaItem = findViewById(R.id.areaItem);
        professionGroup = (RadioGroup) findViewById(R.id.professionGroup);
        adultRb = (RadioButton) findViewById(R.id.adultRb);
        studentRb = (RadioButton) findViewById(R.id.studentRb);

        protocolCb = (CheckBox) findViewById(R.id.protocolCb);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mLearnPackageGroup.setOnItemCheckChangeListener(new RadioGroupView.OnItemCheckChangeListener() {
            @Override
            public void onItemChecked(int position) {

                // The checked position indexes packagelistTemp directly, relying on rows having
                // been inflated in list order.
                packageType = packagelistTemp.get(mLearnPackageGroup.getCheckedRadioButtonId());
                updatePlayCastView();

                // The voucher request carries the package id, so a new package re-queries the
                // discount.
                if (referrerCode != null || mVoucherEdit.getText().toString().trim().length() == 11) {
                    getVoucherHttp(referrerCode != null ? referrerCode : mVoucherEdit.getText().toString().trim());
                }

            }

            @Override
            public void onItemUnChecked(int position) {

            }
        });
        mVoucherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the box text no longer matches the accepted code, the discount is dropped
                // at once, so the price never shows a discount for an unchecked code.
                if (referrerCode != null && !referrerCode.equals(mVoucherEdit.getText().toString().trim())) {
                    voucher = -1;
                    referrerCode = null;
                    updatePlayCastView();
                }
                // Looks up only at exactly 11 characters and only when no request is running;
                // edits made during a request are picked up by onHttpFinish.
                if (mVoucherEdit.getText().length() == 11 && progressBar.getVisibility() == View.GONE) {
                    getVoucherHttp(mVoucherEdit.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The fragment itself handles these clicks and onClick dispatches on the view id.
        mEnrollButton.setOnClickListener(this);
        mSchoolNameGroup.setOnClickListener(this);
        mSchoolClassGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSchoolClassGroup:
                setClassValue(v);
                break;
            case R.id.mSchoolNameGroup:
                setSchoolValue(v);
                break;
            case R.id.mEnrollButton:
                if (packageType == null) {
                    showToast("请选择报名套餐");
                    return;
                }
                RadioButton radioButton = (RadioButton) mContext.findViewById(professionGroup.getCheckedRadioButtonId());
                switch (radioButton.getId()) {
                    case R.id.adultRb:
                        //社会人
                        mData = new EnrollPaymentRequest();
                        break;
                    case R.id.studentRb:
                        //在校大学生
                        if (schoolBO == null) {
                            showToast("请选择学校");
                            return;
                        }
                        if (classBO == null) {
                            showToast("请选择班级");
                            return;
                        }

                        // The school's dictionary code and the class key go through
                        // Integer.parseInt, so both must hold decimal integers.
                        mData.universityId = Integer.parseInt(schoolBO.typeDictCode);
                        mData.grade = Integer.parseInt(classBO.key);
                        break;
                }

                String name = mChineseNameEdit.getText().toString();
                String identity = mIdCardEdit.getText().toString();
                if (!Utils.isChineseName(name)) {
                    showToast("请输入姓名");
                    return;
                }
                mData.username = name;
                if (!Utils.isIdCardID(identity)) {
                    showToast("请输入第二代居民身份证号");
                    return;
                }
                mData.userIdentityNo = identity;

                if (siteId == null) {
                    showToast("请选择选择场地");
                    return;
                }
                mData.siteId = siteId;

                final PaywayStatus paywayStatus = PaywayStatus.getPosition(mPaywayGroup.getCheckedRadioButtonId());
                if (paywayStatus == null) {
                    showToast("请选择支付方式");
                    return;
                }


                if (!protocolCb.isChecked()) {
                    showToast("请先阅读电子合同");
                    return;
                }

                mData.sign = getSign();
                // Sends the server-accepted code, or null when none was accepted, never the raw
                // box text.
                mData.couponCode = referrerCode;
                mData.couponCodeType = 1;

                mData.type = userType;
                mData.packageId = packageType.id;

                // driveType is 1 only while VIP is checked.
                mData.driveType = vipCheck.isChecked() ? 1 : 0;

                mData.payPlatId = paywayStatus.getKey();

                // enrollment blocks on the network, so it runs on the executor instead of the UI
                // thread.
                ExecutorsUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        enrollment();
                    }
                });
                break;
        }
    }

    /**
     * Fetches the grade list once and keeps it in classlist, then shows a dropdown on the UI
     * thread anchored to the tapped row; the pick becomes classBO. An ApiException is only
     * printed, and no dropdown appears.
     */
    private void setClassValue(final View v) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (classlist == null) {
                        BaseLoginRequest request = new BaseLoginRequest();
                        request.sign = getSign();
                        classlist = ApiManager.getDefault().getUserGrade(request);
                    }
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new PopWindow(mContext, classlist, true, new PopWindow.OnCallback() {
                                    @Override
                                    public void onClick(int position, SingleDialog.OnItem item) {
                                        classBO = (KeyValueRes) item;
                                        mSchoolClassEdit.setText(item.getItmeValue());
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                }).showAsDropDown(v);
                            }
                        });
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as setClassValue: the school list is fetched once by a fixed parent id, cached
     * in schoollist, and the pick becomes schoolBO.
     */
    private void setSchoolValue(final View v) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (schoollist == null) {
                        schoollist = ApiManager.getDefault().sysTypeDictGetByParentId(10002139L);
                    }
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new PopWindow(mContext, schoollist, true, new PopWindow.OnCallback() {
                                    @Override
                                    public void onClick(int position, SingleDialog.OnItem item) {
                                        schoolBO = (DictionaryResponse) item;
                                        mSchoolNameEdit.setText(item.getItmeValue());
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                }).showAsDropDown(v);
                            }
                        });
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepted discount amount; -1 means no discount, and updatePlayCastView only subtracts it
     * when it is 0 or more.
     */
    private int voucher = -1;

    /**
     * Codes that are empty or shorter than 11 characters get a prompt; without a package the call
     * returns silently. mVoucherCode is recorded before sending, so the answer can be matched to
     * the box text.
     */
    private void getVoucherHttp(String couponCode) {
        if (TextUtils.isEmpty(couponCode) || couponCode.length() < 11) {
            showToast("请输入有效的优惠码");
            return;
        }
        if (packageType == null) {
            return;
        }
        mVoucherCode = couponCode;
        GetDiscountMoneyByCodeReq request = new GetDiscountMoneyByCodeReq();
        request.sign = getSign();
        request.packageId = packageType.id;
        request.couponCode = couponCode;
        request.type = userType;

        httpManager.getDiscountMoneyByCode(request, getDiscountMoneyByCodeListener);
    }

    OnHttpListener<Integer> getDiscountMoneyByCodeListener = new OnHttpListener<Integer>() {
        @Override
        public void onHttpStart(int what) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpResult(Integer t, int what) {
            // Accepts the discount only if the box still holds the queried code. Example: the box
            // held code A when queried but now holds B, so A's answer is discarded and no discount
            // applies.
            if (t >= 0 && mVoucherCode.trim().equals(mVoucherEdit.getText().toString().trim())) {
                voucher = t;
                referrerCode = mVoucherCode.trim();
            } else if (t >= 0) {
                voucher = -1;
                referrerCode = null;
            } else {
                voucher = -1;
                referrerCode = null;
                showToast("无效优惠码");
            }
            updatePlayCastView();
        }

        @Override
        public void onHttpFinish(int what) {
            // Hiding the bar first marks the lookup as finished before the follow-up query below
            // starts.
            progressBar.setVisibility(View.GONE);

            // the code changed while the request was running: query the current one
            if (!TextUtils.isEmpty(mVoucherCode) && !mVoucherCode.equals(mVoucherEdit.getText().toString())) {
                getVoucherHttp(mVoucherEdit.getText().toString());
            }
        }

        @Override
        public void onHttpFail(int errorCode, String error, int what) {
            // A failure always clears the discount; apiException returning true ends handling,
            // otherwise 13000 gets the invalid-code prompt and other codes show the server's text.
            voucher = -1;
            referrerCode = null;
            updatePlayCastView();

            if (apiException(errorCode)) {
                return;
            }
            if (errorCode == 13000) {
                showToast("无效优惠码");
            } else {
                showToast(error);
            }
        }
    };

    /**
     * Sums the VIP fee and package price, then subtracts the accepted discount; the compound
     * assignments narrow to int. Example: VIP 200, price 1000, voucher 150 gives 1050, and the
     * voucher label shows the minus sign followed by 150 formatted. With voucher -1 the label is
     * cleared.
     */
    private void updatePlayCastView() {
        int packagePrice = 0;
        if (vipMoney != null && vipMoney > 0) {
            packagePrice += vipMoney;
        }
        if (packageType != null) {
            packagePrice += packageType.presentPrice;
        }
        if (voucher >= 0) {
            packagePrice -= voucher;
            voucherTxt.setText("-" + Utils.formatMoney(voucher));
        } else {
            voucherTxt.setText("");
        }
        mPlayCastView.setText(Utils.formatMoney(packagePrice));
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_enrollment;
    }


    private DoPayResponse doPayResponse;

    /**
     * Runs on the worker thread; the call blocks until the server answers. A null response ends
     * quietly, and finally always removes the loading indicator. The ZHIFUBAO and WEIXIN keys pick
     * their channels, and any other key is paid offline.
     */
    void enrollment() {
        showLoading(getString(R.string.http_html_text));
        try {
            doPayResponse = ApiManager.getDefault().userEnrollPayment(mData);
            if (doPayResponse != null) {
                if (mData.payPlatId == PaywayStatus.ZHIFUBAO.getKey()) {
                    //支付宝
                    pay(doPayResponse, PaywayStatus.ZHIFUBAO);
                } else if (mData.payPlatId == PaywayStatus.WEIXIN.getKey()) {
                    //微信支付
                    pay(doPayResponse, PaywayStatus.WEIXIN);
                } else {
                    //线下支付
                    pay(doPayResponse, PaywayStatus.OFFLINE);
                }
            }
        } catch (ApiException e) {
            apiException(e);
        } finally {
            dismissLoading();
        }
    }

    /**
     * Payway works with the activity, so the call runs on the UI thread; a non-null returned
     * message is shown as a toast.
     */
    void pay(final DoPayResponse doPayResponse, final PaywayStatus paywayStatus) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPaywayStatus = paywayStatus;
                    String message = mPayway.pay(mContext, doPayResponse, mPayListener, paywayStatus);
                    if (message != null) {
                        showToast(message);
                    }
                }
            });
        }
    }

    Payway.OnPayListener mPayListener = new Payway.OnPayListener() {
        @Override
        public void onSuccess(String type, String result, final Long orderId) {
            ExecutorsUtils.execute(new Runnable() {
                @Override
                public void run() {
                    payIsSuccess(orderId);
                }
            });
        }

        @Override
        public void onLose(String type, String message, Long orderId) {
            // A failed or cancelled payment only shows the message; the form stays open for
            // another try.
            showToast(message);
        }
    };

    /**
     * Returns the selected package, or null when nothing is checked (-1) or the position falls
     * outside packagelistTemp.
     */
    private UserSignRes.PackageType getPackateMoney() {
        int packageId = mLearnPackageGroup.getCheckedRadioButtonId();
        if (packagelistTemp == null || packageId <= -1 || packageId >= packagelistTemp.size()) {
            return null;
        }
        return packagelistTemp.get(packageId);
    }

    /**
     * Without an order id the success screen opens at once, with no confirmation and without
     * closing this screen. With one, the payment is confirmed with the server first; the host
     * activity closes in finally whether or not confirmation succeeded.
     */
    void payIsSuccess(Long orderId) {
        if (orderId == null) {
            EnrollmentOkActivity.startActivity(mContext);
            return;
        }
        showLoading(getString(R.string.http_html_text));
        try {
            PayIsSuccessRequest request = new PayIsSuccessRequest();
            request.sign = getSign();
            request.orderId = orderId;
            ApiManager.getDefault().payIsSuccess(request);
            EnrollmentOkActivity.startActivity(mContext);
        } catch (ApiException e) {
            apiException(e);
        } finally {
            dismissLoading();
            mContext.finish();
        }
    }


    @Override
    protected void dispatchMessage(Message msg) {

    }
}
