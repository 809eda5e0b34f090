/*
 * Turns each typed request into an HTTP POST against a configured API host and reports the outcome
 * to an OnHttpListener on the thread that owns mHandler. Every public request method picks a URL
 * template and a Gson TypeToken and passes them to post, or to postFile for multipart uploads.
 * Both run the network call and JSON parsing on ExecutorsUtils, unwrap a CommonResponse, and treat
 * only state 1 with a non-null result as success. Callbacks share one Handler, so on every handled
 * path a listener sees onHttpStart, then one onHttpResult or onHttpFail, then onHttpFinish.
 * setHost must run before any request, because every URL is built from the stored hosts.
 */
package com.talvovan.http.method;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.talvovan.app.AppSetting;
import com.talvovan.http.HttpHelper;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.data.HttpRequestInterface;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.comm.DynamicReq;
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
import com.talvovan.http.data.req.other.TypeDictReq;
import com.talvovan.http.data.req.schedule.FindK2CourseListPost;
import com.talvovan.http.data.req.schedule.FindK3CourseListPost;
import com.talvovan.http.data.req.schedule.GetAppointmentListPost;
import com.talvovan.http.data.req.schedule.StartCoursePost;
import com.talvovan.http.data.req.schedule.setProgressPost;
import com.talvovan.http.data.req.subject.DriverIndexReq;
import com.talvovan.http.data.req.subject.DriverListRequest;
import com.talvovan.http.data.req.user.GetDiscountMoneyByCodeReq;
import com.talvovan.http.data.req.user.ImgRequest;
import com.talvovan.http.data.req.user.UserSignReq;
import com.talvovan.http.data.res.CommonResponse;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.comm.DynamicRes;
import com.talvovan.http.data.res.imitate.GetAnswerNoteRes;
import com.talvovan.http.data.res.imitate.GetChapterListRes;
import com.talvovan.http.data.res.imitate.GetVersionRes;
import com.talvovan.http.data.res.imitate.PerformancePageRes;
import com.talvovan.http.data.res.imitate.PracticePageRes;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.http.data.res.imitate.ScoreTopPageRes;
import com.talvovan.http.data.res.imitate.TestLibsCountRes;
import com.talvovan.http.data.res.schedule.ConfirmCourselist;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.http.data.res.schedule.GetAppointmentListResp;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.data.res.schedule.StartCourseResp;
import com.talvovan.http.data.res.subject.DriverIndexRes;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.http.data.res.user.UserSignRes;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.JsonUtil;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.solbedor.c.http.req.trainee.AddExamRecordReq;
import com.solbedor.c.http.req.trainee.ExamListReq;
import com.solbedor.c.http.req.trainee.ModifyExamRecordReq;
import com.solbedor.c.http.res.trainee.ExamListRes;

import java.util.List;
import java.util.Map;

/**
 * One object serves all five request interfaces, so callers reach every endpoint through
 * instance() and share its hosts and Handler.
 */
public class HttpManager
        implements ScheduleHttp, ImitateHttp, UserHttp, SubjectHttp, CommHttp
{
    private static final String TAG = "HttpManager";

    /**
     * Created eagerly when the class initialises, which also runs the constructor and the field
     * initialisers below, so the first use of this class must happen on a thread that has a
     * Looper.
     */
    private static HttpManager mHttpManager = new HttpManager();
    private AppSetting.HttpFrame mHttpFrame = AppSetting.HTTP_FRAME;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton and
     * throws if that thread has none. All callbacks are delivered there in posting order, except
     * an onHttpStart that is already running on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until setHost runs. String.format then writes the text null in place of %1$s, so
     * the template %1$s/app/user/userSign.json becomes null/app/user/userSign.json.
     */
    private String mHostApi;
    private String mHostH5;

    /**
     * Private so that instance() is the only way to obtain the shared object.
     */
    private HttpManager()
    {}

    public static HttpManager instance()
    {
        return mHttpManager;
    }

    public void setHost(String hostApi, String hostH5)
    {
        // Both hosts are replaced together, and every later getApi, getH5 or getShareUrl call
        // formats with the new values.
        setHostApi(hostApi);
        setHostH5(hostH5);
    }

    private void setHostApi(String host)
    {
        this.mHostApi = host;
    }

    private void setHostH5(String hostH5)
    {
        this.mHostH5 = hostH5;
    }

    /**
     * api使用
     */
    public String getApi(String api)
    {
        // The template's %1$s takes the API host. With host H and the template
        // %1$s/app/user/driverIndex.json, the result is H/app/user/driverIndex.json.
        return String.format(api, getHostApi());
    }

    /**
     * H5使用
     *
     * @param url 含1个通配符的地址
     */
    public String getH5(String url)
    {
        // Only one argument is supplied. A template with a second specifier such as %2$s would
        // throw MissingFormatArgumentException, so such templates need the two-argument overload.
        return String.format(url, getHostH5());
    }

    /**
     * H5使用
     *
     * @param url   含2个通配符的地址
     * @param param 第2个通配符
     */
    public String getH5(String url, String param)
    {
        // The host fills %1$s and param fills %2$s. For example, %1$s/page?id=%2$s with param 7
        // gives H/page?id=7.
        return String.format(url, getHostH5(), param);
    }

    /**
     * 分享使用
     */
    public String getShareUrl(String url, long id)
    {
        // id is passed as a long, so the template may format it with either %2$s or %2$d.
        return String.format(url, getHostH5(), id);
    }

    private String getHostApi()
    {
        return mHostApi;
    }

    private String getHostH5()
    {
        return mHostH5;
    }

    /**
     * POST请求方式(仅限上传文件使用)
     *
     * @param key      唯一标识
     * @param api      数据URL
     * @param data     提交的对象数据
     * @param listener 通知接口
     * @param tokey    解析格式
     * @param <T>      返回数据格式
     */
    private <T> void postFile(final int key, final String api, final HttpRequestInterface data, final OnHttpListener<T> listener, final TypeToken<CommonResponse<T>> tokey)
    {
        // Start is reported before the worker is queued, so it reaches the listener ahead of any
        // result or failure the worker posts later.
        onHttpStart(key, listener);
        ExecutorsUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Utils.objectToFileMap yields two maps, which are passed in order as the
                    // second and third arguments of HttpHelper.post. This is the only step where
                    // postFile differs from post.
                    Map<String, String>[] maps = Utils.objectToFileMap(data);
                    String json = HttpHelper.post(getApi(api), maps[0], maps[1]);
                    // A null body skips parsing and is reported as code -1.
                    if (null != json)
                    {
                        CommonResponse<T> response = null;
                        // Parse errors are logged and swallowed, so they fall through to the
                        // null-response branch and become code -1 instead of leaving the listener
                        // without a failure callback.
                        try
                        {
                            response = JsonUtil.jsonToObject(json, tokey.getType());
                        } catch (Exception e)
                        {
                            SysLog.e("HttpManager", "json error", e);
                        }
                        if (null == response)
                            onHttpFail(key, -1, "处理返回结果失败", listener);
                        else
                        {
                            // State 1 is the only success value. Any other state is forwarded
                            // unchanged as the failure code, together with the server's message.
                            if (response.getState() == 1)
                            {
                                if (isResponseResult(key, response, listener))
                                    onHttpResult(key, response.getResult(), listener);
                            } else
                                onHttpFail(key, response.getState(), response.getMsg(), listener);
                        }
                    } else
                        onHttpFail(key, -1, "返回结果失败", listener);
                } catch (ApiException e)
                {
                    // An ApiException thrown by the request becomes a failure that carries its own
                    // error code and message instead of -1.
                    SysLog.printStackTrace(e);
                    onHttpFail(key, e.getErrorCode(), e.getErrorMessage(), listener);
                }
                // Runs after each handled path, failures included. Because it is posted to the
                // same Handler after the result or failure, the listener receives it last.
                onHttpFinish(key, listener);
            }
        });
    }

    /**
     * POST请求方式
     *
     * @param key      唯一标识
     * @param api      数据URL
     * @param data     提交的对象数据
     * @param listener 通知接口
     * @param tokey    解析格式
     * @param <T>      返回数据格式
     */
    private <T> void post(final int key, final String api, final HttpRequestInterface data, final OnHttpListener<T> listener, final TypeToken<CommonResponse<T>> tokey)
    {
        // Same sequence as postFile: report start, then do the network and parsing work off the
        // calling thread.
        onHttpStart(key, listener);
        ExecutorsUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The request object is flattened into a single form map by Utils.objectToMap,
                    // unlike the two maps used by postFile.
                    String json = HttpHelper.post(getApi(api), Utils.objectToMap(data));
                    if (null != json)
                    {
                        CommonResponse<T> response = null;
                        try
                        {
                            response = JsonUtil.jsonToObject(json, tokey.getType());
                        } catch (Exception e)
                        {
                            SysLog.e("HttpManager", "json error", e);
                        }
                        // A missing or unparsable body produces code -1, which separates local
                        // failures from server states.
                        if (null == response)
                            onHttpFail(key, -1, "处理返回结果失败", listener);
                        else
                        {
                            if (response.getState() == 1)
                            {
                                // On state 1 the result is delivered only when isResponseResult
                                // confirms it is non-null.
                                if (isResponseResult(key, response, listener))
                                    onHttpResult(key, response.getResult(), listener);
                            } else
                                onHttpFail(key, response.getState(), response.getMsg(), listener);
                        }
                    } else
                        onHttpFail(key, -1, "返回结果失败", listener);
                } catch (ApiException e)
                {
                    SysLog.printStackTrace(e);
                    onHttpFail(key, e.getErrorCode(), e.getErrorMessage(), listener);
                }
                // Posted after any result or failure, so onHttpFinish is the last callback for
                // this request.
                onHttpFinish(key, listener);
            }
        });
    }

    /**
     * Guards the state-1 path. A null result is turned into a code -1 failure and the method
     * returns false, so post and postFile never pass a null result to onHttpResult.
     */
    private <T> boolean isResponseResult(int key, CommonResponse<T> response, OnHttpListener<T> listener) throws ApiException
    {
        if (null == response.getResult())
        {
            String msg = response.getMsg();
            int size = null == msg ? 0 : msg.length();
            // The failure is posted from here, so the caller must not report anything further when
            // false is returned.
            onHttpFail(key, -1, "获取数据为空", listener);
            return false;
        }
        return true;
    }

    private void onHttpStart(final int key, final OnHttpListener<?> listener)
    {
        // This checks the calling thread against the handler's looper. onHttpStart runs
        // synchronously only on the handler's own thread, and is posted otherwise.
        if (mHandler.getLooper() == Looper.myLooper())
        {
            listener.onHttpStart(key);
        } else
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onHttpStart(key);
                }
            });
        }
    }

    /**
     * Always posted, even when already on the handler thread, so it queues behind any result or
     * failure posted earlier.
     */
    private void onHttpFinish(final int key, final OnHttpListener<?> listener)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onHttpFinish(key);
            }
        });
    }

    /**
     * The bean is handed over by reference on the handler thread. Note the listener's argument
     * order here (bean, key) compared with onHttpFail's (code, msg, key).
     */
    private <T> void onHttpResult(final int key, final T bean, final OnHttpListener<T> listener)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onHttpResult(bean, key);
            }
        });
    }

    /**
     * code is the server's non-1 state, the ApiException's code, or -1 for a missing body, an
     * unparsable body or a null result.
     */
    private void onHttpFail(final int key, final int code, final String msg, final OnHttpListener<?> listener)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onHttpFail(code, msg, key);
            }
        });
    }

    /**
     * 获取我的进度
     */
    @Override
    public void getProgress(BaseLoginRequest p, OnHttpListener<GetProgressResp> onHttpListener)
    {
        // Templates carry only %1$s and receive the API host through getApi inside post.
        final String _URL = "%1$s/app/user/myProgress.json";
        // Every request method here passes key 0, so a listener shared by several calls cannot
        // tell them apart by key.
        int key = 0;
        // The empty braces create an anonymous TypeToken subclass, which keeps
        // CommonResponse<GetProgressResp> visible to Gson despite erasure. Each method builds its
        // own token, so the parsed type matches its listener's type.
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<GetProgressResp>>()
        {
        });
    }

    /**
     * 设置用户进度/补充资料
     */
    @Override
    public void setProgress(setProgressPost p, OnHttpListener<Integer> onHttpListener)
    {
        // One of two methods here that use postFile, so this request is sent as the two maps from
        // objectToFileMap rather than a single form map.
        final String _URL = "%1$s/app/user/setProgress.json";
        int key = 0;
        postFile(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>()
        {
        });
    }

    /**
     * 分章练习
     */
    @Override
    public void getChapterPractice(ChapterPracticeReq p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/chapterQuery.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 分专项练习
     */
    @Override
    public void getSpecialPractice(SpecialPracticeReq p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/specialQuery.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 顺序练习
     */
    @Override
    public void getOrderPractice(OrderPracticeReq p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/sequenceQuery.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 随机练习
     */
    @Override
    public void getRadomPratactice(RadomPratacticeReq p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/randomQuery.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 模拟考试开始考试
     */
    @Override
    public void getImitateTest(ImitateTestReq p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/mockExamQuery.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 开始考试-历史答题记录
     */
    @Override
    public void getAnswerNote(GetAnswerNoteReq p, OnHttpListener<GetAnswerNoteRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/getAnswerRecord.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<GetAnswerNoteRes>>()
        {
        });
    }

    /**
     * 保存历史答题记录
     */
    @Deprecated
    @Override
    public void savePracticeNote(SavePracticeNoteReq p, OnHttpListener<Boolean> onHttpListener)
    {
        final String _URL = "%1$s/app/question/saveAnswerRecord.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Boolean>>()
        {
        });
    }

    /**
     * 模拟考试-保存模拟考试成绩
     */
    @Override
    public void saveTestProgress(SaveTestProgReq p, OnHttpListener<Boolean> onHttpListener)
    {
        // This endpoint is the same recordScore.json that getStopPractice uses, but here the
        // result is read as Boolean, while getStopPractice reads it as Integer.
        final String _URL = "%1$s/app/question/recordScore.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Boolean>>()
        {
        });
    }

    /**
     * （废弃）
     */
    @Deprecated
    @Override
    public void getTestLibsCount(TestLibsCountReq p, OnHttpListener<List<TestLibsCountRes>> onHttpListener)
    {
        final String _URL = "%1$s/app/question/questionCount.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<List<TestLibsCountRes>>>()
        {
        });
    }

    /**
     * 我的收藏
     */
    @Override
    public void getFavoritePractice(BaseLoginRequest p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/favoriteList.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 我的错题
     */
    @Override
    public void getErrorPractice(BaseLoginRequest p, OnHttpListener<PracticePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/myWrongQuestion.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PracticePageRes>>()
        {
        });
    }

    /**
     * 获取排行榜
     */
    @Override
    public void getStoreTop(ScoreTopReq p, OnHttpListener<ScoreTopPageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/scoreTop.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<ScoreTopPageRes>>()
        {
        });
    }

    /**
     * 获取个人成绩
     */
    @Override
    public void getPerformance(PerformanceReq p, OnHttpListener<PerformancePageRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/myPerformance.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PerformancePageRes>>()
        {
        });
    }

    /**
     * 收藏
     */
    @Override
    public void doFavorite(DoFavoriteReq p, OnHttpListener<Boolean> onHttpListener)
    {
        final String _URL = "%1$s/app/question/doFavorite.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Boolean>>()
        {
        });
    }

    /**
     * 保存成绩
     */
    @Override
    public void getStopPractice(RecordScoreReq p, OnHttpListener<Integer> onHttpListener)
    {
        // Shares recordScore.json with saveTestProgress. The TypeToken below makes Gson read the
        // result as Integer for this listener.
        final String _URL = "%1$s/app/question/recordScore.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>()
        {
        });
    }

    /**
     * 设置用户头像
     */
    @Override
    public void uploadImg(ImgRequest p, OnHttpListener<Boolean> onHttpListener)
    {
        final String _URL = "%1$s/app/user/image.json";
        int key = 0;
        // The avatar request also goes through postFile and is sent as the two maps from
        // objectToFileMap.
        postFile(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Boolean>>()
        {
        });
    }

    /**
     * 获取我的练车信息
     */
    @Override
    public void driverList(DriverListRequest p, OnHttpListener<PageResponse<DriverListResponse>> onHttpListener)
    {
        final String _URL = "%1$s/app/user/driverList.json";
        int key = 0;
        // The result is a page wrapper, so the TypeToken nests PageResponse inside CommonResponse
        // to parse both layers.
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PageResponse<DriverListResponse>>>()
        {
        });
    }

    /**
     * 处理排课
     */
    @Override
    public void startCourse(StartCoursePost p, OnHttpListener<StartCourseResp> onHttpListener)
    {
        final String _URL = "%1$s/app/user/startCourse.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<StartCourseResp>>()
        {
        });
    }

    /**
     * 获取K2待选课程
     */
    @Override
    public void findK2Courselist(FindK2CourseListPost p, OnHttpListener<FindK23CourseListResp> onHttpListener)
    {
        final String _URL = "%1$s/app/user/findK2Courselist.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<FindK23CourseListResp>>()
        {
        });
    }

    /**
     * 获取K3待选课程
     */
    @Override
    public void findK3Courselist(FindK3CourseListPost p, OnHttpListener<FindK23CourseListResp> onHttpListener)
    {
        final String _URL = "%1$s/app/user/findK3Courselist.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<FindK23CourseListResp>>()
        {
        });
    }

    /**
     * 获取预约列表
     */
    @Override
    public void getAppointmentList(GetAppointmentListPost p, OnHttpListener<PageResponse<GetAppointmentListResp>> onHttpListener)
    {
        final String _URL = "%1$s/app/user/getCourseList.json";
        int key = 0;
        // As with driverList, the appointment list arrives inside a PageResponse nested in the
        // CommonResponse envelope.
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PageResponse<GetAppointmentListResp>>>()
        {
        });
    }

    /**
     * 获取章节列表
     */
    @Override
    public void getChapterList(GetChapterListReq p, OnHttpListener<List<GetChapterListRes>> onHttpListener)
    {
        final String _URL = "%1$s/app/question/getChapterList.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<List<GetChapterListRes>>>()
        {
        });
    }

    /**
     * 获取最新版本
     */
    @Override
    public void getVersion(GetVersionReq p, OnHttpListener<GetVersionRes> onHttpListener)
    {
        final String _URL = "%1$s/app/question/getVersion.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<GetVersionRes>>()
        {
        });
    }

    /**
     * 同步题库
     */
    @Override
    public void syscQuestion(SyscQuestionReq p, OnHttpListener<PageResponse<PracticeRes>> onHttpListener)
    {
        final String _URL = "%1$s/app/question/syscQuestion.json";
        int key = 0;
        // Synced questions come back paged as PageResponse of PracticeRes rather than the
        // PracticePageRes used by the practice queries.
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<PageResponse<PracticeRes>>>()
        {
        });
    }

    /**
     * 升级版本
     */
    @Override
    public void updateVersion(UpdateVersionReq p, OnHttpListener<Integer> onHttpListener)
    {
        final String _URL = "%1$s/app/question/updateVersion.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>()
        {
        });
    }

    /**
     * 设置进度
     */
    @Override
    public void saveProgress(SaveProgressReq p, OnHttpListener<Integer> onHttpListener)
    {
        final String _URL = "%1$s/app/question/saveProgress.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>()
        {
        });
    }


    /**
     * 查询进度
     */
    @Override
    public void getProgress(GetProgressReq p, OnHttpListener<Integer> onHttpListener)
    {
        // This overload of getProgress sends a GetProgressReq to the question progress endpoint
        // and yields an Integer. The BaseLoginRequest overload instead goes to myProgress.json and
        // yields GetProgressResp.
        final String _URL = "%1$s/app/question/getProgress.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>()
        {
        });
    }

    /**
     * 获取学员首页
     */
    @Override
    public void driverIndex(DriverIndexReq p, OnHttpListener<DriverIndexRes> onHttpListener)
    {
        final String _URL = "%1$s/app/user/driverIndex.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<DriverIndexRes>>()
        {
        });
    }

    /**
     * 查看考试列表
     */
    @Override
    public void getExamList(ExamListReq p, OnHttpListener<List<ExamListRes>> onHttpListener)
    {
        // The template comes from the request class and is formatted by getApi in the same way as
        // the literals, so it must contain %1$s for the host.
        final String _URL = ExamListReq._URL;
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<List<ExamListRes>>>() {
        });
    }

    /**
     * 添加考试记录
     */
    @Override
    public void addExamRecord(AddExamRecordReq p, OnHttpListener<Integer> onHttpListener)
    {
        // The URL template again comes from the request class, and the Integer result is read from
        // the CommonResponse envelope.
        final String _URL = AddExamRecordReq._URL;
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>(){
        });
    }

    /**
     * 修改考试记录
     */
    @Override
    public void modifyExamRecord(ModifyExamRecordReq p, OnHttpListener<Integer> onHttpListener)
    {
        // Same pattern as addExamRecord: a class-supplied template and an Integer result.
        final String _URL = ModifyExamRecordReq._URL;
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>(){
        });
    }

    /** 获取平台动态 */
    @Override
    public void dynamic(DynamicReq p, OnHttpListener<List<DynamicRes>> onHttpListener)
    {
        // APP_USER_DYNAMIC is the constant declared in CommHttp, reached through this class
        // because it implements that interface.
        final String _URL = HttpManager.APP_USER_DYNAMIC;
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<List<DynamicRes>>>() {});
    }

    /**
     * 签到
     */
    @Override
    public void userSign(UserSignReq p, OnHttpListener<UserSignRes> onHttpListener)
    {
        final String _URL = "%1$s/app/user/userSign.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<UserSignRes>>()
        {
        });
    }

    /**
     * 根据优惠码获取优惠金额
     */
    @Override
    public void getDiscountMoneyByCode(GetDiscountMoneyByCodeReq p, OnHttpListener<Integer> onHttpListener)
    {
        final String _URL = "%1$s/app/user/getDiscountMoneyByCode.json";
        int key = 0;
        // The amount is parsed as an Integer, so a non-integral value in the result would fail
        // parsing and be reported as code -1.
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<Integer>>()
        {
        });
    }

    /**
     * 获取字典
     */
    @Override
    public void sysTypeDictGetByParentId(TypeDictReq p, OnHttpListener<List<DictionaryResponse>> onHttpListener)
    {
        final String _URL = "%1$s/app/dict/selectSysTypeDictByParentId.json";
        int key = 0;
        // A list result also passes the non-null check when it is empty, so an empty dictionary
        // reaches onHttpResult as an empty list.
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<List<DictionaryResponse>>>()
        {
        });
    }

    /**
     * 确认选课
     */
    @Override
    public void confirmCourselist(ConfirmCourselist p, OnHttpListener<FindK23CourseListResp> onHttpListener)
    {
        // The request is a ConfirmCourselist object, and the reply is parsed with the same
        // FindK23CourseListResp type as the K2 and K3 course lookups.
        final String _URL = "%1$s/app/user/confirmCourselist.json";
        int key = 0;
        post(key, _URL, p, onHttpListener, new TypeToken<CommonResponse<FindK23CourseListResp>>()
        {
        });
    }

}
