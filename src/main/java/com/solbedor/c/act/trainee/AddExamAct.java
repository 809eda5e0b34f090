/*
 * Lets a trainee add an exam record, view and share a passed one, or change the score of another.
 * initCreate picks the mode from the record stored in ActDataMap under "AddExamAct_data": null
 * means add mode, examResult 1 means read-only share mode, and any other value means modify mode.
 * In add mode the four picker rows fill subjectData, siteVO, examDate and imitateData. The save
 * handler checks these fields and packs them into a request. The network methods are marked
 * @Background so they run off the UI thread, and a positive result closes the screen with
 * RESULT_OK.
 */
package com.solbedor.c.act.trainee;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.SubjectHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SysLog;
import com.solbedor.c.http.req.trainee.AddExamRecordReq;
import com.solbedor.c.http.req.trainee.ModifyExamRecordReq;
import com.solbedor.c.http.res.trainee.ExamListRes;
import com.solbedor.c.widget.PopDateWindow;
import com.solbedor.c.widget.PopWindow;
import com.solbedor.c.widget.SingleDialog;
import com.solbedor.c.widget.entity.SingleData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_trainee_add_exam)
public class AddExamAct extends BasicActivity{
    @ViewById
    View subjectItem;
    @ViewById
    View examRoomItem;
    @ViewById
    View datetimeItem;
    @ViewById
    View imitateItem;
    @ViewById
    View testCodeItem;
    @ViewById
    TextView subjectTxt;
    @ViewById
    TextView examRoomTxt;
    @ViewById
    TextView datetimeTxt;
    @ViewById
    TextView imitateTxt;
    @ViewById
    EditText testCodeEdit;
    @ViewById
    Button saveBtn;
    View view_header;

    /**
     * Item keys are the subject codes sent as subjectCode. The subject_type extra indexes this
     * list one-based, so type 3 selects get(2).
     */
    List<SingleData> subjectList = Arrays.asList(
            new SingleData("1", "科目一"), new SingleData("2", "科目二"),
            new SingleData("3", "科目三"), new SingleData("4", "科目四"));

    /**
     * Only getSiteList fills this, and only from a non-empty response. While it is null, tapping
     * the exam-room row fetches sites instead of showing a picker.
     */
    List<SiteItemResponse> examRoomList;
    /**
     * Set by the subject picker or by the subject_type extra. Add mode refuses to save while it is
     * null.
     */
    SingleData subjectData;
    /**
     * The site picked from examRoomList; its id becomes siteId in the add request.
     */
    SiteItemResponse siteVO;

    /**
     * Key "2" is "否" and key "1" is "是", matching the list built in imitateItem; unless changed,
     * or taken from the record in edit mode, the flag is sent as 2.
     */
    SingleData imitateData = new SingleData("2", "否");
    /**
     * Timestamp from the date picker. SimpleDateFormat treats it as epoch milliseconds when it
     * writes yyyy-MM-dd, and a null value blocks saving in add mode.
     */
    Long examDate;
    SubjectHttp apiService;
    /**
     * Created on the first tap of the date row and then reused, so later taps reopen the same
     * window.
     */
    PopDateWindow popDateWindow;
    /**
     * Holds -1 when the launching intent has no traineeId; it is sent as userId in the add
     * request.
     */
    Long traineeId;

    /**
     * Holds -1 when no subject_type extra was passed, which leaves the subject unset.
     */
    Integer subjectType;


    ExamListRes examListRes;

    /**
     * Runs once the views are bound. Click listeners go on the picker rows only in add mode. In
     * modify mode only the score field can change, and in share mode nothing can change.
     */
    @AfterViews
    void initCreate() {
        apiService = HttpManager.instance();
        // The record comes through ActDataMap rather than the intent, and a null value selects add
        // mode.
        examListRes = (ExamListRes) ActDataMap.get("AddExamAct_data");
        traineeId = getIntent().getLongExtra("traineeId", -1);
        view_header = findViewById(R.id.mTitleRightButton);

        subjectType=getIntent().getIntExtra("subject_type",-1);
        // The code expects a value from 1 to 4, and each maps to index subjectType - 1 of
        // subjectList.
        if(subjectType !=-1) {
            subjectData = subjectList.get(subjectType -1);
            subjectTxt.setText(subjectData.getItmeValue());
        }

        findViewById(R.id.mTitleLeftButton).setOnClickListener(v -> {
            finish();
        });

        if (examListRes == null) {
            ((TextView) findViewById(R.id.mTitleView)).setText("添加考试记录");
            saveBtn.setText("添加");
            subjectItem.setOnClickListener(this::subjectItem);
            examRoomItem.setOnClickListener(this::examRoomItem);
            datetimeItem.setOnClickListener(this::datetimeItem);
            imitateItem.setOnClickListener(this::imitateItem);
        } else {
            // Clearing the compound drawables removes the row indicators so the fields show as
            // plain values. A null examScore shows as empty text.
            if (examListRes.examResult == 1) {
                ((TextView) findViewById(R.id.mTitleView)).setText("考试记录");
                saveBtn.setText("分享");
                subjectTxt.setText(examListRes.subjectName);
                examRoomTxt.setText(examListRes.siteName);
                // The Long examDate is formatted as epoch milliseconds.
                datetimeTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(examListRes.examDate));
                imitateTxt.setText(examListRes.simulatedFlag == 1 ? "是" : "否");
                testCodeEdit.setText(examListRes.examScore == null ? "" : examListRes.examScore + "");
                subjectTxt.setCompoundDrawables(null, null, null, null);
                examRoomTxt.setCompoundDrawables(null, null, null, null);
                imitateTxt.setCompoundDrawables(null, null, null, null);
                datetimeTxt.setCompoundDrawables(null, null, null, null);
                testCodeEdit.setEnabled(false);
            } else {
                ((TextView) findViewById(R.id.mTitleView)).setText("修改考试记录");
                saveBtn.setText("修改");
                subjectTxt.setText(examListRes.subjectName);
                examRoomTxt.setText(examListRes.siteName);
                datetimeTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(examListRes.examDate));
                imitateTxt.setText(examListRes.simulatedFlag == 1 ? "是" : "否");
                // Seeds imitateData from the record because the simulated row has no click
                // listener in this mode, so the record's flag is sent back unchanged. A flag of 1
                // maps to key "1", and any other flag maps to "2".
                imitateData = new SingleData(examListRes.simulatedFlag == 1 ? "1" : "2", imitateTxt.getText().toString());
                testCodeEdit.setText(examListRes.examScore == null ? "" : examListRes.examScore + "");

                subjectTxt.setCompoundDrawables(null, null, null, null);
                examRoomTxt.setCompoundDrawables(null, null, null, null);
                imitateTxt.setCompoundDrawables(null, null, null, null);
            }
        }

        // The one button does three jobs. In add mode it checks subject, site and date in that
        // order and stops with a toast at the first one missing. In share mode it passes the
        // record's subject code to shared. In modify mode it requires a score.
        saveBtn.setOnClickListener(v -> {
            if (examListRes == null) {
                if (subjectData == null) {
                    showToast("请选择考试科目");
                    return;
                }
                if (siteVO == null) {
                    showToast("请选择考场名称");
                    return;
                }
                if (examDate == null) {
                    showToast("请选择考试时间");
                    return;
                }
                AddExamRecordReq req = new AddExamRecordReq();
                req.userId = traineeId;
                req.subjectCode = subjectData.getItemKey();
                req.siteId = siteVO.id;
                req.examDate = new SimpleDateFormat("yyyy-MM-dd").format(examDate);
                req.simulatedFlag = Integer.valueOf(imitateData.getItemKey());
                // The score is optional when adding, and blank or whitespace-only text leaves
                // examScore unset.
                if (!TextUtils.isEmpty(testCodeEdit.getText().toString().trim())) {
                    req.examScore = Integer.valueOf(testCodeEdit.getText().toString().trim());
                }
                addExamRecord(req);
            } else {
                if (examListRes.examResult == 1) {
                    // subjectCode is a string on the record. It is parsed into the int that shared
                    // switches on.
                    shared(Integer.valueOf(examListRes.subjectCode));
                } else {
                    ModifyExamRecordReq req = new ModifyExamRecordReq();
                    if (TextUtils.isEmpty(testCodeEdit.getText().toString().trim())) {
                        showToast("请填写考试分数");
                        return;
                    }
                    // Only the sign, id, simulatedFlag and examScore are set on the modify
                    // request.
                    req.sign = getSign();
                    req.id = examListRes.id;
                    req.simulatedFlag = Integer.valueOf(imitateData.getItemKey());
                    req.examScore = Integer.valueOf(testCodeEdit.getText().toString().trim());
                    modifyExamRecord(req);
                }
            }
        });
    }

    /**
     * Picking an entry replaces subjectData, so in add mode a subject preset by subject_type can
     * still be changed.
     */
    void subjectItem(View view) {
        new PopWindow(
                this, subjectList, true, new PopWindow.OnCallback() {
            @Override
            public void onClick(int index, SingleDialog.OnItem obj) {
                subjectTxt.setText(obj.getItmeValue());
                subjectData = (SingleData) obj;
            }

            @Override
            public void onCancle() {
            }
        }).showAsDropDown(view_header);
    }

    /**
     * The first tap triggers getSiteList, which calls this method again on the UI thread after
     * loading. The picker then opens without a second tap.
     */
    void examRoomItem(View view) {
        if (examRoomList == null) {
            getSiteList();
        } else {
            new PopWindow(this, examRoomList, true,
                    new PopWindow.OnCallback() {
                        @Override
                        public void onClick(int index, SingleDialog.OnItem obj) {
                            siteVO = (SiteItemResponse) obj;
                            examRoomTxt.setText(obj.getItmeValue());
                        }

                        @Override
                        public void onCancle() {
                        }
                    }).showAsDropDown(view_header);
        }
    }

    void datetimeItem(View view) {
        if (popDateWindow == null) {
            // The initial time is 0 when there is no record; otherwise it is the record's
            // examDate.
            long t = examListRes == null ? 0 : examListRes.examDate;
            popDateWindow = new PopDateWindow(this, t, new PopDateWindow.OnCallback() {
                @Override
                public void onEnter(long l, int y, int m, int d) {
                    examDate = l;
                    // The label is built from y, m and d without zero padding: for example, m 3
                    // and d 5 give "y-3-5". The save request instead formats examDate.
                    datetimeTxt.setText(y + "-" + m + "-" + d);
                }

                @Override
                public void onCancle() {

                }
            });
        }
        popDateWindow.showAsDropDown(view_header);
    }

    void imitateItem(View view) {
        // These keys match the default imitateData, so the chosen key parses straight into
        // simulatedFlag.
        List<SingleData> list = Arrays.asList(new SingleData("1", "是"), new SingleData("2", "否"));
        new PopWindow(this, list, true, new PopWindow.OnCallback() {
            @Override
            public void onClick(int index, SingleDialog.OnItem obj) {
                imitateData = (SingleData) obj;
                imitateTxt.setText(obj.getItmeValue());
            }

            @Override
            public void onCancle() {

            }
        }).showAsDropDown(view_header);
    }

    @Background
    void addExamRecord(AddExamRecordReq reqSave) {
        showLoading();
        reqSave.sign = getSign();
        apiService.addExamRecord(reqSave, new OnHttpListener<Integer>() {
            @Override
            public void onHttpStart(int type) {
                showLoading("");
            }

            @Override
            public void onHttpFail(int type, String comment, int internalCode) {
                showToast(comment);
            }

            @Override
            public void onHttpFinish(int type) {
                closeLoading();
            }

            @Override
            public void onHttpResult(Integer result, int type) {
                // Any positive result counts as success. setResult(-1) reports RESULT_OK to the
                // caller before the screen finishes.
                if (result > 0) {
                    showToast("添加成功");
                    setResult(-1);
                    finish();
                } else {
                    showToast("添加失败");
                }
            }
        });

    }

    /**
     * Same flow as addExamRecord but for the modify request, and getSign is computed again here,
     * replacing the value set in the click handler.
     */
    @Background
    void modifyExamRecord(ModifyExamRecordReq reqSave) {
        reqSave.sign = getSign();
        apiService.modifyExamRecord(reqSave, new OnHttpListener<Integer>() {
            @Override
            public void onHttpStart(int type) {
                showLoading("");
            }

            @Override
            public void onHttpFail(int type, String comment, int internalCode) {
                showToast(comment);
            }

            @Override
            public void onHttpFinish(int type) {
                closeLoading();
            }

            @Override
            public void onHttpResult(Integer result, int type) {
                if (result > 0) {
                    showToast("修改成功");
                    setResult(-1);
                    finish();
                } else {
                    showToast("修改失败");
                }
            }
        });

    }

    /**
     * Runs in the background and calls ApiManager synchronously. The finally block closes the
     * loading indicator on a full result, an empty result and an ApiException alike.
     */
    @Background
    void getSiteList() {
        showLoading("");
        SiteKeyWardsRequest req = new SiteKeyWardsRequest();
        AMapLocation location = LocationUtils.getDefault().location;
        // Without a cached location the request is sent with no coordinates. The other filter
        // values are fixed constants.
        if (location != null) {
            req.latitude = location.getLatitude();
            req.longitude = location.getLongitude();
        }
        req.maxDistance = 100;
        req.pageSize = 30;
        req.examFlag = 1;
        try {
            PageResponse<SiteItemResponse> resp = ApiManager.getDefault().siteGetByKeyWords(req);
            // A null or empty result keeps examRoomList null, so the next tap on the row queries
            // again.
            if (resp.result != null && resp.result.size() > 0) {
                examRoomList = resp.result;
                // Back on the UI thread, calling examRoomItem again now finds the list and opens
                // the picker.
                runOnUiThread(() -> examRoomItem(examRoomItem));
            } else {
                showToast("未查询到考场!");
            }
        } catch (ApiException e) {
            SysLog.printStackTrace(e);
            showToast(e.getErrorMessage());
        } finally {
            closeLoading();
        }
    }

    /**
     * Each case builds a share entry from the subject name in the title and text, the launcher
     * icon, an empty string, and a per-subject URL template filled with the current user's id.
     * Codes other than 1 to 4 open nothing.
     */
    void shared(int subjectCode) {
        long userId = getUserResponse().getUserId();
        switch (subjectCode) {
            case 1://科目一
                SharedActivity.startSharedUrlActivity(this,
                        String.format("%1$s,考试通过啦,炫耀一下！", "科目一"),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                        String.format("%1$s,考试通过啦！", "科目一"), "",
                        HttpManager.instance().getShareUrl("%1$s/c/classone.html?id=%2$s", userId));
                break;
            case 2://科目二
                SharedActivity.startSharedUrlActivity(this,
                        String.format("%1$s,考试通过啦,炫耀一下！", "科目二"),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                        String.format("%1$s,考试通过啦！", "科目二"), "",
                        HttpManager.instance().getShareUrl("%1$s/c/classtwo.html?id=%2$s", userId));
                break;
            case 3://科目三
                SharedActivity.startSharedUrlActivity(this,
                        String.format("%1$s,考试通过啦,炫耀一下！", "科目三"),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                        String.format("%1$s,考试通过啦！", "科目三"), "",
                        HttpManager.instance().getShareUrl("%1$s/c/classthree.html?id=%2$s", userId));
                break;
            case 4://科目四
                SharedActivity.startSharedUrlActivity(this,
                        String.format("%1$s,考试通过啦,炫耀一下！", "科目四"),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                        String.format("%1$s,考试通过啦！", "科目四"), "",
                        HttpManager.instance().getShareUrl("%1$s/c/classfour.html?id=%2$s", userId));
                break;
        }


    }
}
