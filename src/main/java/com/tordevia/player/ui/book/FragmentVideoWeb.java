/*
 * Web page screen for a book with a share menu. The title comes from the "name" argument, links
 * open in the same WebView, and back steps through its history before leaving. The share button
 * opens a popup whose two buttons also route into onClick. One sends the title and mUrl as text
 * through a send intent and logs an event; the other shares a capture of the WebView. The left
 * button kills the process on ICS and later.
 */
package com.tordevia.player.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.DeviceUtils;
import com.tordevia.core.utils.ImageUtils;
import com.tordevia.core.utils.IntentActionUtils;
import com.tordevia.player.R;
import com.tordevia.player.ui.base.fragment.WebViewFragment;

public final class FragmentVideoWeb extends WebViewFragment {
	private PopupWindow sharePopup;
	
	@Override
	public final View onCreateView(LayoutInflater inflate, ViewGroup group, Bundle savedState) {
		return inflate.inflate(R.layout.fragment_video_web, group, false);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needs the fragment's arguments to be set, since getArguments is dereferenced directly.
		titleText.setText(getArguments().getString("name"));
		//左侧按钮
		titleLeft.setImageResource(R.drawable.ic_titlebar_back);
		titleLeft.setOnClickListener(this);
		//右侧按钮
		titleRight.setOnClickListener(this);
		titleRight.setImageResource(R.drawable.ic_titlebar_share);
	}

	@Override
	protected final boolean shouldOverrideUrlLoading(WebView view, String url) {
		mWebview.loadUrl(url);
		// Returning true tells the WebView the url was handled here, after loading it in place.
		return true;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.titleLeft:
			//判断系统版本
			if(DeviceUtils.hasICS()){
				//杀掉进程
				Process.killProcess(Process.myPid());
			}else{
				finish();
			}
			break;
		case R.id.titleRight:
			// Built on the first tap and reused afterwards; focusable and outside-touchable so a
			// touch outside it closes it.
			if(sharePopup == null){
				LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflate.inflate(R.layout.pop_news_share, null);
				view.findViewById(R.id.btn_wechat).setOnClickListener(this);
				view.findViewById(R.id.btn_wechat_moment).setOnClickListener(this);
				sharePopup = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				sharePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_popup_menu_bg));
				sharePopup.setFocusable(true);
				sharePopup.setOutsideTouchable(true);
			}
			sharePopup.showAsDropDown(v);
			
			break;
		case R.id.btn_wechat:
			// Message text is the title, " : ", mUrl, then the content_from string.
			String content = titleText.getText().toString()+" : "+mUrl+" "+getString(R.string.content_from);
			Intent intent = IntentActionUtils.getSend(titleText.getText().toString(), content);
			startActivity(intent);
			//统计事件
			Logger.onEvent(getApplicationContext(), "click_share", "book");
			//隐藏分享面板
			if(sharePopup != null){
				sharePopup.dismiss();
			}
			break;
		case R.id.btn_wechat_moment:
			//隐藏分享面板
			if(sharePopup != null){
				sharePopup.dismiss();
			}
			ImageUtils.shareCapture(getActivity(), mWebview, titleText.getText().toString(), titleText.getText().toString()+" : "+mUrl+"/  "+getString(R.string.content_from));
			break;
		default:
			// Ids not handled here go to WebViewFragment.
			super.onClick(v);
		}
	}
	
	@Override
	public final boolean onBackPressed() {
		// Returns true while history remains, so the press only moves back a page; at the first
		// page the parent decides.
		if(mWebview.canGoBack()){
			mWebview.goBack();
			return true;
		}
		return super.onBackPressed();
	}
}
