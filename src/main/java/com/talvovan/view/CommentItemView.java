/*
 * Fills one comment row from an EvaluateListResponse: the star rating, the user name, the content,
 * the date and the subject. The view fields are assigned only by the subclass CommentItemView_
 * after it inflates comment_item. A plain CommentItemView therefore has null fields, and bindData
 * would throw on it.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.EvaluateListResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.comment_item)
public class CommentItemView extends LinearLayout implements AdapterView<EvaluateListResponse> {
	@ViewById CircleImageView mCommentItemHeaderView;
	@ViewById RatingBar mCommentItemStarView;
	@ViewById TextView mCommentItemNameView;
	@ViewById TextView mCommentItemGradetView;
	@ViewById TextView mCommentItemContentView;
	@ViewById TextView mCommentItemDateTimeView;
	@ViewById TextView mCommentItemSubjectView;
	@ViewById TextView mCommentItemPunctualValue;
	@ViewById TextView mCommentItemServicValue;
	@ViewById TextView mCommentItemManValue;
	@SuppressLint("NewApi")
	public CommentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CommentItemView(Context context) {
		super(context);
	}
	
	/**
	 * starLevel feeds both the RatingBar and the grade text, which goes through
	 * Utils.formatDistance. The date is formatted as year-month-day in the default time zone, with
	 * a new formatter built on each call. A null data or evaluateDate throws.
	 */
	@Override
	public void bindData(int position, EvaluateListResponse data) {
		mCommentItemStarView.setRating(data.starLevel);
		mCommentItemGradetView.setText(Utils.formatDistance(data.starLevel));
		mCommentItemNameView.setText(data.userName);
		mCommentItemContentView.setText(data.evaluateContent);
		mCommentItemDateTimeView.setText(new SimpleDateFormat("yyyy-MM-dd").format(data.evaluateDate));
		mCommentItemSubjectView.setText(data.subjectName);
	}
	/**
	 * Returns itself so an adapter can use the bound row directly as its item view.
	 */
	@Override
	public View getView() {
		return this;
	}
}
