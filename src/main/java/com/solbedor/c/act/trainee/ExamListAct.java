/*
 * Shows the signed-in trainee's exam records in a pull-to-refresh list, and opens an add screen
 * from the title bar. initCreate fills one shared request with the sign and user id, binds the
 * adapter to the backing list, and loads the first result. Pulling down, or coming back from the
 * add screen with RESULT_OK, calls getExamList again. Each non-null response replaces the contents
 * of the backing list in updateExamList, which then notifies the adapter.
 */
package com.solbedor.c.act.trainee;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.SubjectHttp;
import com.talvovan.turnright.R;
import com.solbedor.c.http.req.trainee.ExamListReq;
import com.solbedor.c.http.res.trainee.ExamListRes;
import com.solbedor.c.item.TraineeExamFragItem_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_trainee_examlist)
public class ExamListAct extends BasicActivity {

    /**
     * The adapter gets this list once. The list is cleared and refilled in place rather than
     * replaced, so the adapter always reads the same object.
     */
    List<ExamListRes> list = new ArrayList<>();

    @ViewById
    TextView text_no_data;
    @ViewById
    PullToRefreshListView listView;


    List<ExamListRes> studentList;
    Long traineeId;
    SubjectHttp apiService;
    ExamListReq req;

    /**
     * -1 means the starting intent gave no subject type; the value is passed unchanged to the add
     * screen.
     */
    Integer subjectType = -1;
    private EsayAdapter<ExamListRes,TraineeExamFragItem_> listAdapter;


    /**
     * The request is built once and reused for every load, so the sign and userId set in
     * initCreate also apply to later refreshes.
     */
    public ExamListAct(){
        req = new ExamListReq();
    }

    @AfterViews
    void initCreate() {
        apiService = HttpManager.instance();
        ((TextView) findViewById(R.id.mTitleView)).setText("考试记录");
        ((TextView) findViewById(R.id.mTitleRightButton)).setText("添加");
        findViewById(R.id.mTitleLeftButton).setOnClickListener(v -> ExamListAct.this.finish());

        subjectType = getIntent().getIntExtra("subject_type", -1);
        traineeId = getUserResponse().getUserId();
        findViewById(R.id.mTitleRightButton).setVisibility(View.VISIBLE);
        req.sign = getSign();
        req.userId = traineeId;

        listAdapter = new EsayAdapter<ExamListRes,TraineeExamFragItem_>(this) {
        };
        listAdapter.setList(list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(refreshView->getExamList(1));

        findViewById(R.id.mTitleRightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is matched in onActivityResult, which reloads the list only
                // when the add screen returns RESULT_OK.
                AddExamAct_.intent(ExamListAct.this).extra("traineeId", traineeId).extra("subject_type", subjectType).startForResult(101);
            }
        });
        getExamList(1);
    }

    void getExamList(int n){
        apiService.getExamList(req,new OnHttpListener<List<ExamListRes>>(){
            @Override
            public void onHttpStart(int code) {
                ExamListAct.this.showLoading("");
            }
            @Override
            public void onHttpFail(int code, String message, int requestCode) {
                ExamListAct.this.showToast(message);
            }
            @Override
            public void onHttpFinish(int code) {
                ExamListAct.this.closeLoading();
                // This is called in onHttpFinish, so the refresh indicator stops whether the call
                // succeeded or failed.
                listView.onRefreshComplete();
            }
            @Override
            public void onHttpResult(List<ExamListRes> result, int code) {
                studentList = result;
                // A null result leaves the current rows and the no-data text as they were.
                if (null != studentList){
                    updateExamList(studentList);
                }
            }
        });
    }

    void updateExamList(List<ExamListRes> result) {
        list.clear();
        // An empty response clears the list and shows the no-data text. A response of 3 records
        // hides the text and shows those 3 rows.
        if (result.size() == 0){
            text_no_data.setVisibility(View.VISIBLE);
        }else{
            text_no_data.setVisibility(View.INVISIBLE);
            list.addAll(result);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                getExamList(1);
            }
        }
    }


}
