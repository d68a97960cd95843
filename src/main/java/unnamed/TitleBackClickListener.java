/*
 * Routes any click on the view it is attached to into the activity's onTitleBackClick; the clicked
 * view itself is not used.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.base.BaseActivity;

public final class TitleBackClickListener implements View.OnClickListener {
    public TitleBackClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onTitleBackClick();
    }
	
	private BaseActivity activity;	
}
