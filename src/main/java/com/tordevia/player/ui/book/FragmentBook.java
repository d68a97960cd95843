/*
 * Magazine category screen built on FragmentNews with category 24. Its refresh button calls update
 * with a rotating loading image, its right button opens SearchActivity, and its left button gets a
 * BookToggleClickListener.
 */
package com.tordevia.player.ui.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevia.core.ui.view.RotateImageView;
import com.tordevia.player.R;
import com.tordevia.player.ui.category.FragmentNews;
import com.tordevia.player.ui.other.SearchActivity;

import unnamed.BookToggleClickListener;

/**
 * 杂志分类页面
 * **/
public class FragmentBook extends FragmentNews implements View.OnClickListener {
	private RotateImageView rotateImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate, so this category is in place before the view is created.
		category_id = 24;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		// The whole fragment view is the action_bar_menu layout, and onViewCreated looks up its
		// title bar controls inside it.
		return inflate.inflate(R.layout.action_bar_menu, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);
		rotateImage = (RotateImageView) view.findViewById(2131165270);
		
		//刷新
		view.findViewById(R.id.title_refresh).setOnClickListener(this);
		//搜索
		titleRight.setOnClickListener(this);
		//加载动画
		rotateImage.setVisibility(View.VISIBLE);
		//菜单
		bindMenuToggle(view);
		titleText.setText(R.string.category_meg);
	}
	
	public final void bindMenuToggle(View layout){
		View toggle = layout.findViewById(R.id.title_left);
		toggle.setOnClickListener(new BookToggleClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_refresh:
			// The rotating image is handed to update together with a null first argument.
			update(null, rotateImage);
			break;
		case R.id.titleRight:
			startActivity(SearchActivity.class);
			break;
		}
	}
}
