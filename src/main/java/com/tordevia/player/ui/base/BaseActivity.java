/*
 * Base activity that picks up the shared title-bar views after each setContentView and reports
 * start and stop to the Baidu push service. attachBack shows the left icon and sends its clicks to
 * onTitleBackClick. By default that brings HomeActivity forward with CLEAR_TOP, removing
 * activities stacked above an existing instance. WebActivity overrides it.
 */
package com.tordevia.player.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.tordevia.player.R;
import com.tordevia.player.ui.HomeActivity;

import unnamed.TitleBackClickListener;

public abstract class BaseActivity extends com.tordevia.core.ui.base.BaseActivity {

	protected ImageView titleLeft;
	protected ImageView titleRight;
	protected TextView titleText;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// findViewById returns null for ids the layout lacks, so these fields can be null.
		titleLeft = (ImageView) findViewById(R.id.title_left);
		titleRight = (ImageView) findViewById(R.id.title_right);
		titleText = (TextView) findViewById(R.id.title_text);
	}

	public void attachBack() {
		if (titleLeft != null) {
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(new TitleBackClickListener(this));
		}
	}

	/**
	 * 功能简述:标题栏返回按钮点击事件
	 */
	public void onTitleBackClick() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PushManager.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
	}

}
