/*
 * Shows one practice question from a PracticeRes bean and grades the answer the user picks.
 * bindView first hides every optional view, then updateView fills the title, up to four question
 * images (read from a local cache or downloaded through FileService) and up to four option
 * checkboxes, and sets the answer type. Single-choice and true/false questions are graded as soon
 * as an option is clicked, while multi-choice questions wait for the enter button. Grading runs
 * through showAnswer, where checkBtnClick marks each option, gathers the checked answer ids and
 * clears mIsOk on any mistake, and result then passes both to a hosting PracticeActivity.
 */
package com.talvovan.act.theory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovan.act.theory.PracticeActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.dialog.ImagePreviewDialog;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.service.FileService;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.SysLog;
import com.talvovan.view.my.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PracticeFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private final String TAG = PracticeFragment.class.getSimpleName();
    
    // 图片父view
    private LinearLayout mPracticeImgGroup0, mPracticeImgGroup1, mPracticeImgGroup;
    // 组
    private LinearLayout mCheckGroup;
    // 图片
    private ImageView mPractice0Img, mPractice1Img, mPractice2Img, mPractice3Img;
    // 动态图
    private GifView mPractice0Gif, mPractice1Gif, mPractice2Gif, mPractice3Gif;

    // 练习题图片设置
    private RelativeLayout mPracticeGroup;
    // 选项图片
    private ImageView mCheck0Img, mCheck1Img, mCheck2Img, mCheck3Img;
    // 类型、章节、描述
    private TextView mPracticeTypeTxt, mPracticeChapterTxt, mPracticeDescTxt;

    // 选择
    private CheckBox mCheck0Btn, mCheck1Btn, mCheck2Btn, mCheck3Btn;
    // 分析，提交
    private Button mEnterBtn;

    // 进度条
    private ProgressBar mProgressBar;

    // 分析
    private LinearLayout mAnalyesLineView;
    private TextView mAnalyesTxt;

    private PracticeRes mPracticeBean;
    /**
     * Question-list mode from the host: 5 shows mTotalNum and never shows the analysis, while 6
     * and 7 clear prefilled answers and skip the automatic reveal.
     */
    private int mPricticeType;

    private String mTotalNum;
    /**
     * Stays -1 until updateView runs, so option clicks grade nothing before a question is bound.
     */
    private int mAnswerType = -1;// 1单选,2多选,3判断
    private final int ANSWER_TYPE_RADIO = 1, ANSWER_TYPE_CHECK = 2, ANSWER_TYPE_JUDGE = 3;
    private final int ANSWER_OK = 1;
    private final int ANSWER_ERROR = 2;
    /**
     * Answer ids of the options that were checked at grading time, added by checkBtnClick and
     * copied into an array by result().
     */
    List<Long> mCheckIds = new ArrayList<>(4);
    /**
     * Starts true and turns false once any option is graded wrong, whether checked but incorrect
     * or left unchecked but correct.
     */
    boolean mIsOk = true;
    private ImagePreviewDialog mImagePreviewDialog;

    /**
     * The no-argument constructor leaves mPracticeBean null, so bindView shows no question.
     */
    public PracticeFragment() {
    }

    public PracticeFragment(Activity context, PracticeRes bean, int pricticeType, String totalNum) {
	this.mContext = context;
	this.mPracticeBean = bean;
	this.mPricticeType = pricticeType;
	this.mTotalNum = totalNum;
    }

    public static PracticeFragment instance(Activity context, PracticeRes bean, int pricticeType, String totalNum) {
	return new PracticeFragment(context, bean, pricticeType, totalNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * 
     * <p>
     * 方法摘要：设置某个选项的内容
     * </p>
     * 
     * @return void
     */
    private void setAnswerItem(ImageView img, CheckBox btn, PracticeRes.AnswersVO answersVO, String answerIds) {
	// A null option leaves its checkbox and image hidden as bindView set them.
	if (answersVO != null) {
	    btn.setText(answersVO.text);
	    btn.setVisibility(View.VISIBLE);
	    btn.setTag(answersVO);
	    List<PracticeRes.BaseQuestionResourseVO> resourseVOList = answersVO.resourseVOList;
	    if (resourseVOList != null && resourseVOList.size() > 0) {
		ImageUtils.showImage(img, getImageUrl(resourseVOList.get(0).url));
		img.setVisibility(View.VISIBLE);
	    }

	    // 回显已做题选项
	    if (answerIds != null && answerIds.matches("(?s).*(?<!\\d)" + Long.toString(answersVO.answerId) + "(?!\\d).*")) {
		btn.setChecked(true);
	    }
	}
    }

    private void showImage(final ImageView img, final GifView gifimg, String filePath) {
	// A null path does nothing; otherwise the progress bar stays on until the image is shown or
	// the download fails.
	if (filePath != null) {
	    mProgressBar.setVisibility(View.VISIBLE);
	    final String url = filePath;
	    final File localFile = FileService.getLocalFile(filePath);
	    if (localFile == null) {
		FileService.getFile(url, null, new FileService.OnFileListener() {
		    long lastDownSize;

		    @Override
		    public void onProgress(long downSize, long totalSize) {
			// Logs only the first progress report whose size is non-zero, since lastDownSize stays
			// 0 until then.
			if (lastDownSize == 0) {
			    SysLog.d(TAG, "onProgress(long " + downSize + ", long " + totalSize + ")");
			    lastDownSize = downSize;
			}
		    }

		    @Override
		    public void onFile(final File file) {
			// 去掉下载文件的最后一个扩展名
			final File newFile = new File(file.toString().substring(0, file.toString().lastIndexOf(".")));
			SysLog.d(TAG, "onFile(" + newFile.getName() + ")");
			file.renameTo(newFile);
			// View updates are posted to the UI thread, and only while the fragment is visible.
			if (isVisible()) {
			    getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    mProgressBar.setVisibility(View.GONE);
				    // The GIF check looks for ".gif" in all lower case or all upper case anywhere
				    // in the URL; GIFs go to the GifView and everything else to the ImageView.
				    if (url.contains(".gif") || url.contains(".GIF")) {
					gifimg.setMovie(newFile);
					gifimg.setVisibility(View.VISIBLE);
				    } else {
					ImageUtils.showImage(img, newFile.toString());
					img.setVisibility(View.VISIBLE);
				    }
				}
			    });
			}
		    }

		    @Override
		    public void onFair(int erroCode, final String erroDesc) {
			if (isVisible()) {
			    getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    mProgressBar.setVisibility(View.GONE);
				    showToast("加载失败");
				}
			    });
			}
			SysLog.w(TAG, "onFair(int " + erroCode + ", String " + erroDesc + ")");
		    }
		});
	    } else {
		mProgressBar.setVisibility(View.GONE);
		if (url.contains(".gif") || url.contains(".GIF")) {
		    gifimg.setMovie(localFile);
		    gifimg.setVisibility(View.VISIBLE);
		} else {
		    ImageUtils.showImage(img, localFile.toString());
		    img.setVisibility(View.VISIBLE);
		}
	    }
	}

    }

    private void updateView(PracticeRes bean, PracticeRes.BaseQuestionVO baseQuestionVO, List<PracticeRes.AnswersVO> answersVO) {
	mPracticeTypeTxt.setText(baseQuestionVO.answerTypeName);
	// The chapter line shows mTotalNum only in mode 5 and is blanked otherwise.
	if (mTotalNum != null && mPricticeType == 5) {
	    mPracticeChapterTxt.setText(mTotalNum);
	} else {
	    mPracticeChapterTxt.setText("");
	}

	mPracticeDescTxt.setText(baseQuestionVO.questionTitle);

	// 设置题目图片
	List<PracticeRes.BaseQuestionResourseVO> resourseVOList = baseQuestionVO.resourseVOList;
	if (resourseVOList != null && resourseVOList.size() > 0) {
	    int resSize = resourseVOList.size();

	    // 判断有几张图片，超过4张不显示
	    switch (resSize) {
	    case 4:
		showImage(mPractice3Img, mPractice3Gif, getImageUrl(resourseVOList.get(3).url));
	    case 3:
		showImage(mPractice2Img, mPractice2Gif, getImageUrl(resourseVOList.get(2).url));
	    case 2:
		showImage(mPractice1Img, mPractice1Gif, getImageUrl(resourseVOList.get(1).url));
	    case 1:
		showImage(mPractice0Img, mPractice0Gif, getImageUrl(resourseVOList.get(0).url));
		mPracticeImgGroup0.setVisibility(View.VISIBLE);
		mPracticeImgGroup.setVisibility(View.VISIBLE);
		mPracticeGroup.setVisibility(View.VISIBLE);
		break;
	    default:
		break;
	    }
	}

	// 设置答题选项图片
	mCheckGroup = (LinearLayout) findViewById(R.id.mCheckGroup);
	// Same fall-through for options: 3 answers fill checkboxes 2, 1 and 0, while 0 or more than 4
	// answers fill none.
	switch (answersVO.size()) {
	case 4:
	    setAnswerItem(mCheck3Img, mCheck3Btn, answersVO.get(3), bean.answerIds);
	case 3:
	    setAnswerItem(mCheck2Img, mCheck2Btn, answersVO.get(2), bean.answerIds);
	case 2:
	    setAnswerItem(mCheck1Img, mCheck1Btn, answersVO.get(1), bean.answerIds);
	case 1:
	    setAnswerItem(mCheck0Img, mCheck0Btn, answersVO.get(0), bean.answerIds);
	default:
	    break;
	}
	// 回显选项样式
	if (mPricticeType == 6 || mPricticeType == 7) {
	    mCheck3Btn.setChecked(false);
	    mCheck2Btn.setChecked(false);
	    mCheck1Btn.setChecked(false);
	    mCheck0Btn.setChecked(false);
	}
	// 是否判断题
	if ("1".equals(baseQuestionVO.answerTypeCode)) {
	    mAnswerType = ANSWER_TYPE_RADIO;
	} else if ("3".equals(baseQuestionVO.answerTypeCode)) {
	    mAnswerType = ANSWER_TYPE_JUDGE;
	} else {
	    mAnswerType = ANSWER_TYPE_CHECK;
	    mEnterBtn.setVisibility(View.VISIBLE);
	}

	// 设置分析内容
	mAnalyesTxt.setText(Html.fromHtml(baseQuestionVO.knowledgeAnalysis));
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
	// 图片题目相关控件
	mPracticeTypeTxt = (TextView) findViewById(R.id.mPracticeTypeTxt);
	mPracticeChapterTxt = (TextView) findViewById(R.id.mPracticeChapterTxt);
	mPracticeDescTxt = (TextView) findViewById(R.id.mPracticeDescTxt);

	mPracticeImgGroup = (LinearLayout) findViewById(R.id.mPracticeImgGroup);
	mPracticeGroup = (RelativeLayout) findViewById(R.id.mPracticeGroup);

	mPracticeImgGroup0 = (LinearLayout) findViewById(R.id.mPracticeImgGroup0);
	mPracticeImgGroup1 = (LinearLayout) findViewById(R.id.mPracticeImgGroup1);

	mPractice0Img = (ImageView) findViewById(R.id.mPractice0Img);
	mPractice1Img = (ImageView) findViewById(R.id.mPractice1Img);
	mPractice2Img = (ImageView) findViewById(R.id.mPractice2Img);
	mPractice3Img = (ImageView) findViewById(R.id.mPractice3Img);

	mPractice0Gif = (GifView) findViewById(R.id.mPractice0Gif);
	mPractice1Gif = (GifView) findViewById(R.id.mPractice1Gif);
	mPractice2Gif = (GifView) findViewById(R.id.mPractice2Gif);
	mPractice3Gif = (GifView) findViewById(R.id.mPractice3Gif);

	mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

	// 多选框
	mCheckGroup = (LinearLayout) findViewById(R.id.mCheckGroup);

	mCheck0Btn = (CheckBox) findViewById(R.id.mCheck0Btn);
	mCheck1Btn = (CheckBox) findViewById(R.id.mCheck1Btn);
	mCheck2Btn = (CheckBox) findViewById(R.id.mCheck2Btn);
	mCheck3Btn = (CheckBox) findViewById(R.id.mCheck3Btn);

	mCheck0Img = (ImageView) findViewById(R.id.mCheck0Img);
	mCheck1Img = (ImageView) findViewById(R.id.mCheck1Img);
	mCheck2Img = (ImageView) findViewById(R.id.mCheck2Img);
	mCheck3Img = (ImageView) findViewById(R.id.mCheck3Img);

	mEnterBtn = (Button) findViewById(R.id.mEnterBtn);

	// 分析内容
	mAnalyesLineView = (LinearLayout) findViewById(R.id.mAnalyesLineView);
	mAnalyesTxt = (TextView) findViewById(R.id.mAnalyesTxt);

	// 分析内容控件隐藏
	mAnalyesLineView.setVisibility(View.GONE);
	mAnalyesTxt.setVisibility(View.GONE);

	// 图片父视图隐藏
	mEnterBtn.setVisibility(View.GONE);
	mPracticeGroup.setVisibility(View.GONE);
	mPracticeImgGroup.setVisibility(View.GONE);
	mPracticeImgGroup0.setVisibility(View.GONE);
	mPracticeImgGroup1.setVisibility(View.GONE);

	// 图片隐藏
	mPractice0Img.setVisibility(View.GONE);
	mPractice1Img.setVisibility(View.GONE);
	mPractice2Img.setVisibility(View.GONE);
	mPractice3Img.setVisibility(View.GONE);

	// 动态图隐藏
	mPractice0Gif.setVisibility(View.GONE);
	mPractice1Gif.setVisibility(View.GONE);
	mPractice2Gif.setVisibility(View.GONE);
	mPractice3Gif.setVisibility(View.GONE);

	// 选择框隐藏
	mCheck0Btn.setVisibility(View.GONE);
	mCheck1Btn.setVisibility(View.GONE);
	mCheck2Btn.setVisibility(View.GONE);
	mCheck3Btn.setVisibility(View.GONE);

	// 选择图片隐藏
	mCheck0Img.setVisibility(View.GONE);
	mCheck1Img.setVisibility(View.GONE);
	mCheck2Img.setVisibility(View.GONE);
	mCheck3Img.setVisibility(View.GONE);

	// Nothing is bound unless the bean has a base question and at least one answer.
	if (mPracticeBean != null && mPracticeBean.answersVO != null && mPracticeBean.answersVO.size() > 0 && mPracticeBean.baseQuestionVO != null) {
	    updateView(mPracticeBean, mPracticeBean.baseQuestionVO, mPracticeBean.answersVO);

	    // 判断是否是收藏和错题
	    if (mPracticeBean.answerIds != null && mPricticeType != 6 && mPricticeType != 7) {
		showAnswer();
	    }
	}
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
	mEnterBtn.setOnClickListener(this);

	mPractice0Img.setOnClickListener(this);
	mPractice1Img.setOnClickListener(this);
	mPractice2Img.setOnClickListener(this);
	mPractice3Img.setOnClickListener(this);

	mCheck0Btn.setOnCheckedChangeListener(this);
	mCheck1Btn.setOnCheckedChangeListener(this);
	mCheck2Btn.setOnCheckedChangeListener(this);
	mCheck3Btn.setOnCheckedChangeListener(this);

	mCheck0Btn.setOnClickListener(this);
	mCheck1Btn.setOnClickListener(this);
	mCheck2Btn.setOnClickListener(this);
	mCheck3Btn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected int getContentView() {
	return R.layout.fragment_practice;
    }

    /**
     * 
     * <p>
     * 方法摘要：显示分析
     * </p>
     */
    public void showAnalyes() {
	showAnalye();
	showAnswer();
    }

    /**
     * In mode 5 the analysis stays hidden even when an answer is wrong.
     */
    private void showAnalye() {
	if (mPricticeType != 5) {
	    mAnalyesTxt.setVisibility(View.VISIBLE);
	    mAnalyesLineView.setVisibility(View.VISIBLE);
	    mAnalyesTxt.setVisibility(View.VISIBLE);
	}

    }

    /**
     * Disabling the checkboxes first blocks further input, then each option is graded in turn,
     * adding ids to mCheckIds and possibly clearing mIsOk.
     */
    private void showAnswer() {
	mCheck0Btn.setEnabled(false);
	mCheck1Btn.setEnabled(false);
	mCheck2Btn.setEnabled(false);
	mCheck3Btn.setEnabled(false);

	checkBtnClick(mCheck0Btn);
	checkBtnClick(mCheck1Btn);
	checkBtnClick(mCheck2Btn);
	checkBtnClick(mCheck3Btn);

	mEnterBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.mCheck0Btn:
	case R.id.mCheck1Btn:
	case R.id.mCheck2Btn:
	case R.id.mCheck3Btn:
	    // Multi-choice clicks only toggle the box; grading waits for the enter button.
	    if (mAnswerType == ANSWER_TYPE_RADIO || mAnswerType == ANSWER_TYPE_JUDGE) {
		showAnswer();
		result();
	    }
	    break;
	case R.id.mEnterBtn:// 提交
	    // Submitting with nothing checked only shows a toast and leaves the question open.
	    if (mCheck3Btn.isChecked() || mCheck2Btn.isChecked() || mCheck1Btn.isChecked() || mCheck0Btn.isChecked()) {
		showAnswer();
		result();
	    } else {
		showToast("请选择答案");
	    }
	    break;
	case R.id.mPractice0Img:
	    // The preview reads the cached local file for the image at the same index as the tapped
	    // view.
	    showPreView(FileService.getLocalFile(mPracticeBean.baseQuestionVO.resourseVOList.get(0).url), v.getWidth(), v.getHeight());
	    break;
	case R.id.mPractice1Img:
	    showPreView(FileService.getLocalFile(mPracticeBean.baseQuestionVO.resourseVOList.get(1).url), v.getWidth(), v.getHeight());
	    break;
	case R.id.mPractice2Img:
	    showPreView(FileService.getLocalFile(mPracticeBean.baseQuestionVO.resourseVOList.get(2).url), v.getWidth(), v.getHeight());
	    break;
	case R.id.mPractice3Img:
	    showPreView(FileService.getLocalFile(mPracticeBean.baseQuestionVO.resourseVOList.get(3).url), v.getWidth(), v.getHeight());
	    break;
	default:
	    break;
	}

    }

    private void showPreView(File file, int x, int y) {
	mImagePreviewDialog = new ImagePreviewDialog(getContext());
	mImagePreviewDialog.show(file, x, y);
    }

    @Override
    public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
    }

    /**
     * Options without a tag, which setAnswerItem never filled, are skipped.
     */
    private void checkBtnClick(CompoundButton btnView) {
	PracticeRes.AnswersVO answersVO = (PracticeRes.AnswersVO) btnView.getTag();
	if (answersVO != null) {
	    if (btnView.isChecked()) {//已经选中
		mCheckIds.add(answersVO.answerId);
		// A checked option is wrong unless isOk is 1 (ANSWER_OK); wrong ones get the error icon
		// and reveal the analysis.
		if (Integer.valueOf(answersVO.isOk) == ANSWER_OK) {
		    // 正确
		} else {
		    // 错误
		    mIsOk = false;
		    showAnalye();
		    btnView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.error_btn_ico), null, null, null);
		}
	    } else {//取消选中
		// An unchecked option is a missed correct answer unless isOk is 2 (ANSWER_ERROR): e.g. an
		// unchecked option with isOk 1 gets the ok icon and clears mIsOk.
		if (Integer.valueOf(answersVO.isOk) == ANSWER_ERROR) {
		    // 错误
		} else {
		    // 正确
		    mIsOk = false;
		    showAnalye();
		    btnView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ok_btn_ico), null, null, null);
		}
	    }
	}
    }

    /**
     * 
     * <p>
     * 方法摘要：提交当前答题结果
     * </p>
     * 
     * @return void
     */
    private void result() {
	// 更新练习结果
	if (mContext != null && mContext instanceof PracticeActivity) {
	    Long[] checkIdsLong = new Long[mCheckIds.size()];
	    mCheckIds.toArray(checkIdsLong);
	    ((PracticeActivity) mContext).setPracticeCount(checkIdsLong, mIsOk);
	}
    }

    /**
     * Returns the URL unchanged, so the resource url is passed to FileService and ImageUtils as
     * stored.
     */
    private String getImageUrl(String url) {
	return url;
    }
}
