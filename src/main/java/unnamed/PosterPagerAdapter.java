/*
 * Pager adapter that serves one image fragment for each entry in the poster activity's shared
 * image list.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordevia.player.po.POImage;
import com.tordevia.player.ui.detail.PosterActivity;

public final class PosterPagerAdapter extends FragmentPagerAdapter {

	private PosterActivity activity;

	public PosterPagerAdapter ( PosterActivity activity, FragmentManager fm ) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(int position) {
		// Reads the list at call time, so images added after loading appear once the pager is told
		// the count changed.
		POImage data = PosterActivity.getImages(activity).get(position);
		return PosterActivity.FragmentImage.instantiate(data, activity.getApplicationContext() );
	}

	@Override
	public final int getCount() {
		// The page count follows the list size, and the thumbnail is page 0 once loading has
		// begun.
		return PosterActivity.getImages(activity).size();
	}
}
