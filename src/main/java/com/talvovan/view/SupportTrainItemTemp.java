/*
 * Shows a SiteItemResponse as a list row with the same support_train_item layout and text
 * formatting as SupportTrainItem, but sets no click listener; getView only returns the view.
 * SupportTrainItemTemp_ binds the view fields, so bindData and setTag need inflation to have run
 * first.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.support_train_item)
public class SupportTrainItemTemp extends LinearLayout implements
		AdapterView<SiteItemResponse> {

	@ViewById
	ImageView mTrainItemImg;
	@ViewById
	TextView mTrainItemName;
	@ViewById
	TextView mTrainItemAdd;
	@ViewById
	TextView mTrainItemInterval;
	@ViewById
	TextView mTrainItemStar;
	@ViewById
	TextView mDriverCountView;
	@ViewById
	LinearLayout mTagsGroup;

	private SiteItemResponse mData;

	@SuppressLint("NewApi")
	public SupportTrainItemTemp(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SupportTrainItemTemp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SupportTrainItemTemp(Context context) {
		super(context);
	}

	@Override
	public void bindData(int position, SiteItemResponse data) {

		this.mData = data;
		// The options are built fresh on each bind. The launcher icon covers loading, an empty URI
		// and a failure. Caching is in memory and on disk, bitmaps are RGB_565 at two bytes per
		// pixel, and corners are rounded with radius 15 pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(15)).build();
		ImageLoader.getInstance().displayImage(data.siteAvatar, mTrainItemImg,
				options);
		mTrainItemName.setText(data.siteName);
		mTrainItemAdd.setText("地址：" + data.siteAddr);
		// The distance gets a kilometre suffix; the rating also goes through formatDistance but
		// gets a points suffix.
		mTrainItemInterval.setText(Utils.formatDistance(data.distance) + "公里");
		mDriverCountView.setText("已有" + data.driverNum + "位教练在该场地发布");
		mTrainItemStar.setText(Utils.formatDistance(data.siteStar) + "分");
		setTag(data.siteTag);
	}

	/**
	 * Fills each child of mTagsGroup with one comma-separated tag. String.split drops trailing
	 * empty tokens, so "x,y,," gives two tags: children 0 and 1 show x and y and every later child
	 * is hidden. A null or empty tag string hides every child.
	 */
	private void setTag(String tag) {

		String[] tags = null;
		if (tag != null && tag.length() > 0)
			tags = tag.split(",");

		int childCount = mTagsGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child of mTagsGroup must be a TextView, or this cast throws.
			TextView child = (TextView) mTagsGroup.getChildAt(i);
			if (tags != null && i < tags.length) {
				child.setVisibility(View.VISIBLE);
				child.setText(tags[i]);
			} else {
				// INVISIBLE rather than GONE keeps the empty slots' width, so the rows stay
				// aligned.
				child.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public View getView() {
		return this;
	}

}
