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
        // The error text is hidden and progress shown before loading again.
        this.page.mFooterText.setVisibility(View.GONE);
        this.page.mFooterProgressbar.setVisibility(View.VISIBLE);
        this.page.load();
    }
}
