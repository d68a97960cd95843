package com.tordevia.player.ui.other;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordevia.core.ui.base.SingleFragmentActivity;

public class SearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new SearchActivity$FragmentSearch();
    }

    /**
     * the search fragment handles back first; it returns true after clearing its keyword, and only
     * otherwise does the activity close
     */
    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("single_pane");
        if (f != null && f instanceof SearchActivity$FragmentSearch) {
            if (((SearchActivity$FragmentSearch) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
