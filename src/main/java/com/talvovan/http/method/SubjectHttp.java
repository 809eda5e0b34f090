package com.talvovan.http.method;

import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.subject.DriverIndexReq;
import com.talvovan.http.data.req.subject.DriverListRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.subject.DriverIndexRes;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.solbedor.c.http.req.trainee.AddExamRecordReq;
import com.solbedor.c.http.req.trainee.ExamListReq;
import com.solbedor.c.http.req.trainee.ModifyExamRecordReq;
import com.solbedor.c.http.res.trainee.ExamListRes;

import java.util.List;

/**
 * The driver endpoints use the com.talvovan request and response types, while the exam record
 * methods use com.solbedor.c types.
 */
public interface SubjectHttp {
	/**
	 * 驾校超市-科目一二三四培训
	 */
	public static final String URL_SUBJECT_DRIVERLIST = "%1$s/app/user/driverList.json";
	/**
	 * 驾校超市-科目一二三四首页
	 */
	String DRIVER_INDEX = "%1$s/app/user/driverIndex.json";

	/**
	 * 驾校超市-科目一二三四培训
	 * 
	 * @param req
	 * @param listener
	 */
	void driverList(DriverListRequest req,
			OnHttpListener<PageResponse<DriverListResponse>> listener);
	
	/**
	 * 驾校超市-科目一二三四首页
	 * @param req
	 * @param listener
	 */
	void driverIndex(DriverIndexReq req,
			OnHttpListener<DriverIndexRes> listener);

	/**
	 * The result is a plain List, not a PageResponse like driverList returns.
	 */
	void getExamList(ExamListReq req, OnHttpListener<List<ExamListRes>> listener);

	void modifyExamRecord(ModifyExamRecordReq req,
			OnHttpListener<Integer> listener);

	void addExamRecord(AddExamRecordReq req,
			OnHttpListener<Integer> listener);
	
}
