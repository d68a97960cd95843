/*
 * Starts the fragment's loading animation when run; the loading view's drawable must be an
 * AnimationDrawable or the cast throws.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.tordevia.player.ui.base.fragment.WebViewFragment;

public final class LoadingAnimationRunnable implements Runnable {
    public LoadingAnimationRunnable(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ((AnimationDrawable)WebViewFragment.getLoadingView(this.fragment).getDrawable()).start();
    }
    
	private WebViewFragment fragment;
}
