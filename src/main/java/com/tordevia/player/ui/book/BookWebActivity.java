/*
 * Hosts a FragmentVideoWeb as its single pane and offers back presses to it before leaving.
 */
package com.tordevia.player.ui.book;

import android.os.Process;
import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.SingleFragmentActivity;
import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.core.ui.base.volley.FragmentVolley;
import com.tordevia.core.utils.DeviceUtils;

public class BookWebActivity extends SingleFragmentActivity {
	@Override
	protected Fragment onCreatePane() {
		return new FragmentVideoWeb();
	}
	
	@Override
	public void onBackPressed(){
		//获取主面板
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
		// Back goes first to the pane tagged "single_pane". Only when it does not consume the
		// press does the app leave, killing its own process on ICS or later and finishing the
		// activity otherwise.
		if(fragment != null && ((fragment instanceof FragmentBase && ((FragmentBase)fragment).onBackPressed()) 
				|| (fragment instanceof FragmentVolley && ((FragmentVolley)fragment).onBackPressed()))){
		}else{
			//判断系统版本
			if(DeviceUtils.hasICS()){
				//杀掉进程
				Process.killProcess(Process.myPid());
			}else{
				finish();
			}
		}
	}
}
