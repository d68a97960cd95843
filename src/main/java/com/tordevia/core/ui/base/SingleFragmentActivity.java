package com.tordevia.core.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tordevia.core.R;
import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.core.ui.base.volley.FragmentVolley;

public abstract class SingleFragmentActivity extends BaseActivity {

	private Fragment currentFragment;

	/**
	 * When {@link #onCreate(Bundle)} is called on a {@link SingleFragmentActivity} , we inflate a
	 * layout with a container and fill that container with the {@link Fragment} that is returned
	 * by {@link #onCreatePane()}.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_fragment);

		/*
		 * If the Android framework loads a previous version of this Activity, do not create a
		 * new Fragment! The newly inflated Fragment inside the Fragment manager is connected
		 * to the current Activity object instead. Otherwise, there will be two classes loaded.
		 */
		CharSequence extraTitle = this.getIntent().getStringExtra(Intent.EXTRA_TITLE);
		// A title passed as Intent.EXTRA_TITLE overrides the activity's own title.
		this.setTitle(extraTitle == null ? this.getTitle() : extraTitle);

		if (savedInstanceState == null) {
			currentFragment = onCreatePane();
			if (getIntent() != null) {
				// Extras may be null when the intent carries none. The fragment then has no
				// arguments.
				currentFragment.setArguments(getIntent().getExtras());
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.root_container, currentFragment, "single_pane").commit();
		} else {
			// On restore the fragment manager re-adds the pane itself. Only the reference is
			// re-read by the same tag.
			currentFragment = getSupportFragmentManager().findFragmentByTag("single_pane");
		}
	}

	/**
	 * Called from {@link #onCreate(Bundle)} to create the {@link Fragment} that acts
	 * as a pane in this activity's layout.
	 */
	protected abstract Fragment onCreatePane();

	public Fragment getFragment() {
		return currentFragment;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
		// instanceof is false for null, so the FragmentVolley branch needs no separate null check.
		if ((fragment !=null)
				&& ((fragment instanceof FragmentBase) && ((FragmentBase) fragment).onBackPressed())
						|| ((fragment instanceof FragmentVolley) && ((FragmentVolley) fragment).onBackPressed())) {
			// the fragment has handled the back press itself
		} else {
			super.onBackPressed();
		}
	}
}
