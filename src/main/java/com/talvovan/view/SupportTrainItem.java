/*
 * Shows one training site as a list row. bindData fills the image, name, address, distance, rating
 * and coach count from a SiteItemResponse, and fills as many tag labels as mTagsGroup has
 * children. getView makes the row its own click listener, and a click opens
 * Sub2FieldDetailsActivity with the last bound response. SupportTrainItem_ fills the view fields
 * from the support_train_item layout, so bindData needs that to run first.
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

import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EViewGroup(R.layout.support_train_item)
public class SupportTrainItem extends LinearLayout implements AdapterView<SiteItemResponse>, View.OnClickListener {

	@ViewById
	ImageView	mTrainItemImg;
	@ViewById
	TextView	mTrainItemName;
	@ViewById
	TextView	mTrainItemAdd;
	@ViewById
	TextView	mTrainItemInterval;
	@ViewById
	TextView	mTrainItemStar;
	@ViewById
	TextView	mDriverCountView;
	@ViewById
	LinearLayout	mTagsGroup;

	/**
	 * Holds the response from the last bindData call; onClick forwards it, so a click before any
	 * bind passes null.
	 */
	private SiteItemResponse	mData;

	@SuppressLint("NewApi")
    public SupportTrainItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupportTrainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportTrainItem(Context context) {
        super(context);
    }

    @Override
	public View getView() {
	    
	    // The listener is attached here rather than in a constructor, so the row reacts to clicks
	    // only after getView has been called.
	    setOnClickListener(this);
        return this;
    }

	@Override
	public void bindData(int position, SiteItemResponse data) {

	    this.mData = data;
        // The options are rebuilt on every bind. The launcher icon covers loading, an empty URI
        // and a failed load. The image is cached in memory and on disk, decoded as RGB_565 and
        // drawn with corners of radius 15 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
		ImageLoader.getInstance().displayImage(data.siteAvatar, mTrainItemImg, options);
		mTrainItemName.setText(data.siteName);
		mTrainItemAdd.setText("地址：" + data.siteAddr);
		// Distance gets a kilometre suffix; the rating on the line after next also goes through
		// formatDistance but gets a points suffix.
		mTrainItemInterval.setText(Utils.formatDistance(data.distance) + "公里");
		mDriverCountView.setText("已有" + data.driverNum + "位教练在该场地发布");
		mTrainItemStar.setText(Utils.formatDistance(data.siteStar) + "分");
		setTag(data.siteTag);
	}

    @Override
    public void onClick(View v) {

        Sub2FieldDetailsActivity.startActivity(getContext(), mData);
        
    }
    
    /**
     * Puts comma-separated tags into the existing children of mTagsGroup, one tag per child. For
     * "A,B" with three children, children 0 and 1 show A and B and child 2 is hidden. A fourth tag
     * would have no child and is dropped. A null or empty string hides every child.
     */
    private void setTag(String tag){
        
        String[] tags = null;
        if(tag != null && tag.length()>0)
            tags = tag.split(",");
        
        int childCount = mTagsGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child of mTagsGroup must be a TextView, or this cast throws.
            TextView child = (TextView) mTagsGroup.getChildAt(i);
            if(tags != null && i < tags.length){
                child.setVisibility(View.VISIBLE);
                child.setText(tags[i]);
            }else{
                // INVISIBLE keeps the label's space, so the row layout does not shift with the
                // number of tags.
                child.setVisibility(View.INVISIBLE);
            }
        }
        
    }

}
