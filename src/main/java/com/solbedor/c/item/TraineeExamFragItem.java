/*
 * List row for one exam record. bindData copies the subject, pass state, site, date and score into
 * five text views and keeps the record, and a tap stores that record in ActDataMap and opens the
 * record screen for a result. The @ViewById fields are filled by the TraineeExamFragItem_
 * subclass, so they stay null in a plain instance.
 */
package com.solbedor.c.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbedor.c.act.trainee.AddExamAct_;
import com.solbedor.c.http.res.trainee.ExamListRes;
import com.talvovan.basic.AdapterView;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 考试记录列表项; 点击打开 AddExamAct 查看/修改这条记录
 */
@EViewGroup(R.layout.item_trainee_exam)
public class TraineeExamFragItem extends LinearLayout implements AdapterView<ExamListRes>, View.OnClickListener {

    @ViewById
    TextView mExamSubjectTxt;
    @ViewById
    TextView mExamResultTxt;
    @ViewById
    TextView mExamSiteTxt;
    @ViewById
    TextView mExamDateTxt;
    @ViewById
    TextView mExamScoreTxt;

    /**
     * Record from the last bindData call; onClick hands it to the next screen, so a click before
     * any bind passes null.
     */
    ExamListRes mData;

    @SuppressLint("NewApi")
    public TraineeExamFragItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TraineeExamFragItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TraineeExamFragItem(Context context) {
        super(context);
    }

    @Override
    public void bindData(int position, ExamListRes data) {
        mData = data;
        mExamSubjectTxt.setText(data.subjectName);
        mExamResultTxt.setText(data.examResult == 1 ? "已通过" : "未通过");
        mExamSiteTxt.setText(data.siteName);
        // format takes the millisecond long as a Number and prints it in the device time zone. A
        // simulated exam gets a two-space suffix.
        mExamDateTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(data.examDate)
                + (data.simulatedFlag == 1 ? "  模拟考试" : ""));
        // A null score shows a placeholder, while a score such as 92 becomes 92 followed by the
        // points unit.
        mExamScoreTxt.setText(data.examScore == null ? "未填写" : data.examScore + "分");
    }

    @Override
    public View getView() {
        // The click listener is attached only when the adapter asks for the view, not in the
        // constructors.
        setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // AddExamAct 从 ActDataMap 取出这条记录; 请求码 101 与 ExamListAct 的刷新一致
        ActDataMap.put("AddExamAct_data", mData);
        AddExamAct_.intent(getContext()).startForResult(101);
    }
}
