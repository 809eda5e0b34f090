/*
 * Declares the schedule and course HTTP contract as URL format templates plus methods. Each method
 * takes a request object and returns nothing; the expected response type is fixed by its
 * OnHttpListener. The interface holds no state, so it sets no call order.
 */
package com.talvovan.http.method;

import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.schedule.FindK2CourseListPost;
import com.talvovan.http.data.req.schedule.FindK3CourseListPost;
import com.talvovan.http.data.req.schedule.GetAppointmentListPost;
import com.talvovan.http.data.req.schedule.StartCoursePost;
import com.talvovan.http.data.req.schedule.setProgressPost;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.schedule.ConfirmCourselist;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.http.data.res.schedule.GetAppointmentListResp;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.data.res.schedule.StartCourseResp;

public interface ScheduleHttp {

	/**
	 * Each template starts with the positional specifier %1$s, so String.format(GET_COURSE_LIST,
	 * base) yields base followed by /app/user/getCourseList.json; templates that also contain %2$s
	 * need a second format argument.
	 */
	public static final String GET_COURSE_LIST = "%1$s/app/user/getCourseList.json";
	public static final String CONFIRM_COURSE_LIST = "%1$s/app/user/confirmCourselist.json";
	public static final String FINDK2_COURSE_LIST = "%1$s/app/user/findK2Courselist.json";
	public static final String FINDK3_COURSE_LIST = "%1$s/app/user/findK3Courselist.json";
	public static final String START_COURSE = "%1$s/app/user/startCourse.json";
	public static final String PROGRESS_GET = "%1$s/app/user/myProgress.json";
	public static final String PROGRESS_SET = "%1$s/app/user/setProgress.json";

	/**
	 * 分享
	 */
	public static final String SHARED_APP = "%1$s/user/awards.html?parterId=%2$s";

	/**
	 * 课程规则
	 */
	String COURSE_RULES = "%1$s/c/home/courseRules.html";

	/**
	 * Declared without modifiers, yet interface fields are implicitly public static final, so this
	 * behaves exactly like the explicitly marked constants; %2$s receives the sign value as the
	 * second format argument.
	 */
	String MY_ORDER_LIST = "%1$s/work/order/list.html?sign=%2$s";

	void getAppointmentList(GetAppointmentListPost req,
			OnHttpListener<PageResponse<GetAppointmentListResp>> listener);

	/**
	 * confirmCourselist, findK2Courselist and findK3Courselist all report a FindK23CourseListResp,
	 * so one listener implementation can serve any of the three.
	 */
	void confirmCourselist(ConfirmCourselist req,
			OnHttpListener<FindK23CourseListResp> listener);

	void findK2Courselist(FindK2CourseListPost req,
			OnHttpListener<FindK23CourseListResp> listener);

	void findK3Courselist(FindK3CourseListPost req,
			OnHttpListener<FindK23CourseListResp> listener);

	void startCourse(StartCoursePost req,
			OnHttpListener<StartCourseResp> listener);

	/**
	 * Sends only a BaseLoginRequest, so no fields beyond those it carries are available to the
	 * call.
	 */
	void getProgress(BaseLoginRequest req,
			OnHttpListener<GetProgressResp> listener);

	void setProgress(setProgressPost req, OnHttpListener<Integer> listener);

	/**
	 * 课程 服务 分享
	 */
	public static final String SHARED_PAGE_ONE = "%1$s/c/classone.html?id=%2$s";
	/**
	 * 学校 服务 分享
	 */
	public static final String SHARED_PAGE_TWO = "%1$s/c/classtwo.html?id=%2$s";

	/**
	 * 培训机构 服务 分享
	 */
	public static final String SHARED_PAGE_THREE = "%1$s/c/classthree.html?id=%2$s";

	/**
	 * 精品 服务 分享
	 */
	public static final String SHARED_PAGE_FOURE = "%1$s/c/classfour.html?id=%2$s";

}
