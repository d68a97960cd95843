package unnamed;

import android.view.View;

import com.tordevia.core.ui.base.fragment.FragmentPage;

public final class FooterRetryClickListener implements View.OnClickListener {
    private FragmentPage page;

    public FooterRetryClickListener(FragmentPage fragmentPage) {
        this.page = fragmentPage;
    }

    @Override
    public final void onClick(View v) {
        // 8 is View.GONE and 0 is View.VISIBLE. The error text is hidden and progress shown before
        // loading again.
        this.page.mFooterText.setVisibility(8);
        this.page.mFooterProgressbar.setVisibility(0);
        this.page.load();
    }
}
