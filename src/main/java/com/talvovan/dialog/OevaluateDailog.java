/*
 * A rating dialog: the user sets a star rating, ticks tag check boxes that belong to that rating,
 * can tick mUnNameBox and type free text. The assess button sends these values to an
 * OevalateChangeListener and then closes the dialog. Tag lists for all five ratings come from one
 * API call run on a background executor. They are cached in a static SoftReference that later
 * dialogs reuse until the collector clears it. Each rating change looks up the list for rating
 * minus one, and updateOevaluateView refills the check boxes and resets the checked codes in
 * mCheckId, which onCheckedChanged keeps in step.
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OevaluateDailog extends AlertDialog implements CompoundButton.OnCheckedChangeListener {
    Button mAssessButton;
    Handler mHandler = new Handler();
    Toast mToast;
    CheckBox mUnNameBox;
    EditText mOtherEdit;
    RatingBar mGradeRatingBar;
    TextView mGradeTxt;
    LinearLayout mGradeTag0Layout;
    LinearLayout mGradeTag1Layout;
    OevalateChangeListener mOevalateChangeListener;
    private Map<String, DictionaryResponse[]> mListArray;
    /**
     * Rating r uses entry r - 1 here as its map key and in START_DESC as its description text, so
     * the two arrays must keep the same length and order.
     */
    final String START_PARENTIDS[] = {"10002088", "10002089", "10002090",
            "10002091", "10002092"};
    final String START_DESC[] = {"非常不满意，各方面都差", "不满意，比较差", "一般，还需改善", "比较满意，仍可改善", "非常满意，无可挑剔"};
    /**
     * Codes taken from the tags of the currently checked boxes, in the order they were checked.
     */
    List<String> mCheckId = new ArrayList<String>();
    /**
     * Shared by all instances; the collector may clear it under memory pressure, after which the
     * next dialog fetches again.
     */
    private static SoftReference<Map<String, DictionaryResponse[]>> mStaticListArray;

    public OevaluateDailog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OevaluateDailog(Context context, int theme) {
        super(context, theme);
    }

    public OevaluateDailog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_oevaluate);
        mGradeRatingBar = (RatingBar) findViewById(R.id.mGradeRatingBar);
        mGradeTxt = (TextView) findViewById(R.id.mGradeTxt);
        mGradeTag0Layout = (LinearLayout) findViewById(R.id.mGradeTag0Layout);
        mGradeTag1Layout = (LinearLayout) findViewById(R.id.mGradeTag1Layout);
        mOtherEdit = (EditText) findViewById(R.id.mOtherEdit);
        mUnNameBox = (CheckBox) findViewById(R.id.mUnNameBox);
        mAssessButton = (Button) findViewById(R.id.mAssessButton);
        mGradeTag0Layout.setVisibility(View.GONE);
        mGradeTag1Layout.setVisibility(View.GONE);
        mGradeRatingBar.setOnTouchListener(new View.OnTouchListener() {
            float mStartX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action 0 is ACTION_DOWN, so a press records where the drag starts.
                if (event.getAction() == 0) {
                    mStartX = event.getRawX();
                }
                // While the rating is under one and the finger moves left, the rating is pushed
                // back to one and the event is consumed, so dragging cannot reach zero; otherwise
                // mStartX follows the last position.
                if (mGradeRatingBar.getRating() < 1.0f
                        && event.getRawX() < mStartX) {
                    mGradeRatingBar.setRating(1.0f);
                    return true;
                }
                mStartX = event.getRawX();
                return false;
            }
        });
        mGradeRatingBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // Truncation maps a rating to its index: 3.0 and 3.5 both give 2. A rating
                        // under one is set back to one, which fires this listener again with index
                        // 0.
                        int rat = (int) (rating - 1);
                        if (mListArray != null) {
                            if (rating < 1.0f) {
                                ratingBar.setRating(1.0f);
                                updateOevaluateView(
                                        Arrays.asList(mListArray
                                                .get(START_PARENTIDS[0])), 0);
                            } else {
                                updateOevaluateView(
                                        Arrays.asList(mListArray
                                                .get(START_PARENTIDS[rat])), rat);
                            }
                        } else {
                            // With no data loaded yet, the fetch redraws for whatever rating is
                            // current when it returns.
                            if (rating < 1.0f) {
                                ratingBar.setRating(1.0f);
                            }
                            getOevaluate();
                        }
                    }
                });
        mAssessButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getValue();
                OevaluateDailog.this.dismiss();
            }
        });
        // Starting at five stars also fires the rating listener, with index 4.
        mGradeRatingBar.setRating(5);
        // Reuses the cached dictionary if the soft reference still holds it, and fetches
        // otherwise.
        if (mStaticListArray != null
                && (mListArray = mStaticListArray.get()) != null) {
            updateOevaluateView(
                    Arrays.asList(mListArray.get(START_PARENTIDS[4])), 4);
        } else {
            getOevaluate();
        }
    }

    void updateOevaluateView(List<DictionaryResponse> list, int start) {
        mGradeTxt.setText(START_DESC[start]);
        mCheckId.clear();
        // More than three entries fill both rows, while three or fewer use only the first; boxes
        // without an entry are hidden. With five entries and three boxes per row, the second row
        // shows entries 3 and 4 and hides its third box.
        if (list.size() > 3) {
            mGradeTag0Layout.setVisibility(View.VISIBLE);
            mGradeTag1Layout.setVisibility(View.VISIBLE);
            int child0Num = mGradeTag0Layout.getChildCount();
            for (int i = 0; i < child0Num; i++) {
                CheckBox box = (CheckBox) mGradeTag0Layout.getChildAt(i);
                box.setOnCheckedChangeListener(this);
                if (i < list.size()) {
                    box.setText(list.get(i).typeDictName);
                    box.setVisibility(View.VISIBLE);
                    // The tag is the code that onCheckedChanged adds to or removes from mCheckId.
                    box.setTag(list.get(i).typeDictCode);
                } else {
                    box.setVisibility(View.GONE);
                }
                // Unchecking after the listener is set goes through onCheckedChanged, which
                // removes the tag if present; mCheckId was already cleared, so each redraw starts
                // with no selection.
                box.setChecked(false);
            }
            // The second row continues the item index after the first three tags
            int child1Num = mGradeTag1Layout.getChildCount();
            for (int i = 3; i < child1Num + 3; i++) {
                // i % 3 maps entries 3, 4 and 5 to the row's children 0, 1 and 2, which needs
                // three boxes in the first row.
                CheckBox box = (CheckBox) mGradeTag1Layout.getChildAt(i % 3);
                box.setOnCheckedChangeListener(this);
                if (i < list.size()) {
                    box.setText(list.get(i).typeDictName);
                    box.setVisibility(View.VISIBLE);
                    box.setTag(list.get(i).typeDictCode);
                } else {
                    box.setVisibility(View.GONE);
                }
                box.setChecked(false);
            }
        } else {
            mGradeTag0Layout.setVisibility(View.VISIBLE);
            mGradeTag1Layout.setVisibility(View.GONE);
            int child0Num = mGradeTag0Layout.getChildCount();
            for (int i = 0; i < child0Num; i++) {
                CheckBox box = (CheckBox) mGradeTag0Layout.getChildAt(i);
                box.setOnCheckedChangeListener(this);
                if (i < list.size()) {
                    box.setText(list.get(i).typeDictName);
                    box.setVisibility(View.VISIBLE);
                    box.setTag(list.get(i).typeDictCode);
                } else {
                    box.setVisibility(View.GONE);
                }
                box.setChecked(false);
            }
        }
    }

    void getOevaluate() {
        ExecutorsUtils.instance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs off the main thread; one request returns entries for all five parent
                    // ids, keyed by parent id.
                    mListArray = ApiManager
                            .getDefault()
                            .sysTypeDictGetByParentIds(
                                    "10002088,10002089,10002090,10002091,10002092");
                    mStaticListArray = new SoftReference<Map<String, DictionaryResponse[]>>(
                            mListArray);
                    // Only a showing dialog is redrawn; the index is the rating minus one, read
                    // when the posted task runs.
                    if (isShowing())
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                updateOevaluateView(
                                        Arrays.asList(mListArray
                                                .get(START_PARENTIDS[Float
                                                        .valueOf(mGradeRatingBar
                                                                .getRating() - 1)
                                                        .intValue()])),
                                        Float.valueOf(mGradeRatingBar
                                                .getRating() - 1).intValue());
                            }
                        });
                } catch (final ApiException e) {
                    // A failed request shows the exception's error message and closes the dialog,
                    // since no tags can be offered.
                    e.printStackTrace();
                    // UI work must run on the main thread
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            showToast(e.getErrorMessage());
                            dismiss();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void getValue() {
        if (mOevalateChangeListener != null) {
            // The rating is truncated to an int and sent with the mUnNameBox state, a copy of the
            // checked codes and the typed text.
            String checkIds[] = new String[mCheckId.size()];
            mCheckId.toArray(checkIds);
            mOevalateChangeListener.onOevalateChange((int) mGradeRatingBar
                    .getRating(), mUnNameBox.isChecked(), checkIds, mOtherEdit
                    .getText().toString());
        }
    }

    public interface OevalateChangeListener {
        public void onOevalateChange(int value, boolean isReal,
                                     String[] checkAssessId, String assessContent);
    }

    public void setOevalateChangeListener(
            OevalateChangeListener oevalateChangeListener) {
        this.mOevalateChangeListener = oevalateChangeListener;
    }

    @Override
    public void show() {
        super.show();
        // Clearing these flags after the window is shown lets it take focus and the input method,
        // so the text field can get a keyboard; the soft input mode asks for the keyboard to be
        // visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void showToast(String stt) {
        // One toast is created, placed at the top centre with an offset from resources, and
        // reused, so a new message replaces the text of the last one.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
                    getContext().getResources().getDimensionPixelSize(
                            R.dimen.toast_top_height));
        }
        mToast.setText(stt);
        mToast.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Adds the box's code on check and removes one occurrence on uncheck.
            mCheckId.add((String) buttonView.getTag());
        } else {
            mCheckId.remove((String) buttonView.getTag());
        }
    }
}
