/*
 * Builds one centered green TextView page per GUIDES entry and shows them in a ViewPager. The
 * start button writes false under LoadingActivity.KEY_FIRST_USE, opens MainActivity and finishes.
 * startActivity is the static entry point for launching it from any Context.
 */
package com.talvovan.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.adapter.ViewPagerAdapter;
import com.talvovan.basic.BaseActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用的引导页, 点击"立即体验"后进入首页, 以后启动不再显示
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Each string becomes one pager page, with the newline putting a headline above a subtitle in
     * the same TextView; adding an entry adds a page.
     */
    private static final String[] GUIDES = {"在线报名\n足不出户，轻松报名", "预约练车\n自选教练和时间", "理论学习\n随时随地刷题练习"};

    private ViewPager mWelcomePager;
    private Button mWelcomeStartButton;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.act_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mWelcomePager = (ViewPager) findViewById(R.id.mWelcomePager);
        mWelcomeStartButton = (Button) findViewById(R.id.mWelcomeStartButton);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mWelcomeStartButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        List<View> pages = new ArrayList<View>();
        for (String guide : GUIDES) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            // With one argument, setTextSize uses sp units.
            page.setTextSize(22);
            page.setTextColor(getResources().getColor(R.color.txt_green_color));
            page.setText(guide);
            pages.add(page);
        }
        mWelcomePager.setAdapter(new ViewPagerAdapter(pages));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mWelcomeStartButton) {
            SharedUtils.getDefault().putBoolean(LoadingActivity.KEY_FIRST_USE, false);
            MainActivity.startActivity(this);
            // Finishing removes the guide from the back stack, so pressing back on the home screen
            // does not return here.
            finish();
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
    }
}
