package com.talvovan.http.method;

import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.imitate.ChapterPracticeReq;
import com.talvovan.http.data.req.imitate.DoFavoriteReq;
import com.talvovan.http.data.req.imitate.GetAnswerNoteReq;
import com.talvovan.http.data.req.imitate.GetChapterListReq;
import com.talvovan.http.data.req.imitate.GetProgressReq;
import com.talvovan.http.data.req.imitate.GetVersionReq;
import com.talvovan.http.data.req.imitate.ImitateTestReq;
import com.talvovan.http.data.req.imitate.OrderPracticeReq;
import com.talvovan.http.data.req.imitate.PerformanceReq;
import com.talvovan.http.data.req.imitate.RadomPratacticeReq;
import com.talvovan.http.data.req.imitate.RecordScoreReq;
import com.talvovan.http.data.req.imitate.SavePracticeNoteReq;
import com.talvovan.http.data.req.imitate.SaveProgressReq;
import com.talvovan.http.data.req.imitate.SaveTestProgReq;
import com.talvovan.http.data.req.imitate.ScoreTopReq;
import com.talvovan.http.data.req.imitate.SpecialPracticeReq;
import com.talvovan.http.data.req.imitate.SyscQuestionReq;
import com.talvovan.http.data.req.imitate.TestLibsCountReq;
import com.talvovan.http.data.req.imitate.UpdateVersionReq;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.imitate.GetAnswerNoteRes;
import com.talvovan.http.data.res.imitate.GetChapterListRes;
import com.talvovan.http.data.res.imitate.GetVersionRes;
import com.talvovan.http.data.res.imitate.PerformancePageRes;
import com.talvovan.http.data.res.imitate.PracticePageRes;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.http.data.res.imitate.ScoreTopPageRes;
import com.talvovan.http.data.res.imitate.TestLibsCountRes;

import java.util.List;

/**
 * 模拟考试
 */
public interface ImitateHttp {

	/**
	 * 模拟考试
	 */
	public static final String IMITATE_TEST = "%1$s/app/question/mockExamQuery.json";

	/**
	 * 顺序练习
	 */
	public static final String ORDER_PRACTICE = "%1$s/app/question/sequenceQuery.json";

	/**
	 * 随机练习
	 */
	public static final String RADOM_PRACTICE = "%1$s/app/question/randomQuery.json";

	/**
	 * 专项练习
	 */
	public static final String SPECIAL_PRACTICE = "%1$s/app/question/specialQuery.json";

	/**
	 * 获取模拟考试 各个科目的，所有的题库数目
	 */
	public static final String TEST_LIBS_COUNT = "%1$s/app/question/questionCount.json";

	/**
	 * 我的成绩接口
	 */
	public static final String PERFORMANCE = "%1$s/app/question/myPerformance.json";

	/**
	 * 保存随机考试成绩
	 */
	public static final String SAVE_TEST_PROGRESS = "%1$s/app/question/recordScore.json";
	/**
	 * 保存顺序练习 进度
	 */
	public static final String SAVE_PROGRESS = "%1$s/app/question/saveProgress.json";

	/**
	 * 获取最近一次 顺序练习进度
	 */
	public static final String GET_PROGRESS = "%1$s/app/question/getProgress.json";

	/**
	 * 顺序 对题库进行更多操作
	 */
	public static final String DO_FAVORITE = "%1$s/app/question/doFavorite.json";

	/**
	 * 模拟考试题库进度保存
	 */
	public static final String SAVE_PRACTICE_NOTE = "%1$s/app/question/saveAnswerRecord.json";
	/**
	 * 模拟考试进度获取
	 */
	public static final String GET_ANSER_NOTE = "%1$s/app/question/getAnswerRecord.json";

	/**
	 * 科目练习 终止 (模拟考试、科目练习、顺序考试共用同一个接口)
	 */
	public static final String STOP_PRACTICE = "%1$s/app/question/recordScore.json";

	/**
	 * 同步 考试题库数量
	 */
	public static final String SYSC_QUESTION = "%1$s/app/question/syscQuestion.json";

	/**
	 * 获取版本更新信息
	 */
	public static final String GET_VERSION = "%1$s/app/question/getVersion.json";

	/**
	 * 按照章节
	 */
	public static final String GET_CHAPTER_LIST = "%1$s/app/question/getChapterList.json";
	/**
	 * 按照章节 练习
	 */
	public static final String CHAPER_PRACTICE = "%1$s/app/question/chapterQuery.json";
	/**
	 * 修改更新app版本中用户 章节数目
	 */
	public static final String UPDATE_VERSION = "%1$s/app/question/updateVersion.json";
	/**
	 * 成绩排行
	 */
	public static final String STORE_TOP = "%1$s/app/question/scoreTop.json";
	/**
	 * 收藏的题目
	 */
	public static final String FAVORITE_PRACTICE = "%1$s/app/question/favoriteList.json";
	/**
	 * 我的错题
	 */
	public static final String ERROR_PRACTICE = "%1$s/app/question/myWrongQuestion.json";

	/**
	 * 模拟考试
	 * 
	 * @param req
	 * @param listener
	 */
	void getImitateTest(ImitateTestReq req,
			OnHttpListener<PracticePageRes> listener);

	/**
	 * 顺序练习
	 * 
	 * @param createReq
	 * @param listener
	 */
	void getOrderPractice(OrderPracticeReq createReq,
			OnHttpListener<PracticePageRes> listener);

	/**
	 * 随机练习
	 * 
	 * @param createReq
	 * @param listener
	 */
	void getRadomPratactice(RadomPratacticeReq createReq,
			OnHttpListener<PracticePageRes> listener);

	/**
	 * 专项练习
	 * 
	 * @param createReq
	 * @param listener
	 */
	void getSpecialPractice(SpecialPracticeReq createReq,
			OnHttpListener<PracticePageRes> listener);

	/**
	 * 各个科目 的现有题库数量
	 * 
	 * @param req
	 * @param listener
	 */
	void getTestLibsCount(TestLibsCountReq req,
			OnHttpListener<List<TestLibsCountRes>> listener);

	/**
	 * 我的成绩
	 * 
	 * @param request
	 * @param listener
	 */
	void getPerformance(PerformanceReq request,
			OnHttpListener<PerformancePageRes> listener);

	/**
	 * 保存记录成绩 （随机，考试）
	 * 
	 * @param recordScoreReq
	 * @param listener
	 */
	void saveTestProgress(SaveTestProgReq recordScoreReq,
			OnHttpListener<Boolean> listener);

	/**
	 * 保存顺序练习进度
	 * 
	 * @param req
	 * @param listener
	 */
	void saveProgress(SaveProgressReq req,
			OnHttpListener<Integer> listener);

	/**
	 * 根据章节）进度保存
	 * 
	 * @param savePracticeNoteReq
	 * @param listener
	 */
	@Deprecated
	void savePracticeNote(SavePracticeNoteReq savePracticeNoteReq,
			OnHttpListener<Boolean> listener);

	/**
	 * 获取最近一次 顺序练习进度
	 * 
	 * @param getProgressReq
	 * @param listener
	 */
	void getProgress(GetProgressReq getProgressReq,
			OnHttpListener<Integer> listener);

	/**
	 * 获取进度 （老接口）
	 * 
	 * @param getProgressReq
	 * @param listener
	 */
	void getAnswerNote(GetAnswerNoteReq getProgressReq,
			OnHttpListener<GetAnswerNoteRes> listener);

	/**
	 * 终止练习
	 * 
	 * @param recordScoreReq
	 * @param listener
	 */
	void getStopPractice(RecordScoreReq recordScoreReq,
			OnHttpListener<Integer> listener);

	/**
	 * 同步题库数量
	 * 
	 * @param req
	 * 
	 * @param listener
	 */
	void syscQuestion(SyscQuestionReq req,
			OnHttpListener<PageResponse<PracticeRes>> listener);

	/**
	 * 获取版本更新信息
	 * 
	 * @param req
	 * 
	 * @param listener
	 */
	void getVersion(GetVersionReq req,
			OnHttpListener<GetVersionRes> listener);

	/**
	 * 按照章节，获取章节列表
	 * 
	 * @param req
	 * @param listener
	 */
	void getChapterList(GetChapterListReq req,
			OnHttpListener<List<GetChapterListRes>> listener);

	/**
	 * 按照章节，顺序取题库
	 * 
	 * @param req
	 * @param listener
	 */
	void getChapterPractice(ChapterPracticeReq req,
			OnHttpListener<PracticePageRes> listener);

	/**
	 * Sends the user's chapter count as described at UPDATE_VERSION, and the listener gets an
	 * Integer result. Every URL constant in this interface is a format pattern that takes only the
	 * %1$s prefix argument. SAVE_TEST_PROGRESS and STOP_PRACTICE hold the same recordScore.json
	 * path, so editing one constant does not change the other.
	 */
	void updateVersion(UpdateVersionReq req,
			OnHttpListener<Integer> listener);

	/**
	 * 成绩排行
	 * 
	 * @param req
	 * @param listener
	 */
	void getStoreTop(ScoreTopReq req,
			OnHttpListener<ScoreTopPageRes> listener);

	/**
	 * 收藏. 这个收藏是 收藏到服务器的，而不是本地
	 * 
	 * @param req
	 * @param listener
	 */
	void doFavorite(DoFavoriteReq req, OnHttpListener<Boolean> listener);

	/**
	 * 收藏的题目
	 * 
	 * @param req
	 * @param listener
	 */
	void getFavoritePractice(BaseLoginRequest req,
			OnHttpListener<PracticePageRes> listener);

	/**
	 * 科目 练习错题
	 * 
	 * @param req
	 * @param listener
	 */
	void getErrorPractice(BaseLoginRequest req,
			OnHttpListener<PracticePageRes> listener);
}
