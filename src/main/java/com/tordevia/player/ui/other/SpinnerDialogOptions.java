package com.tordevia.player.ui.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A dialog of filter choices, built from the catalogue's options text: one row of choices per
 * filter group ({"group": {"cname": ..., "results": [{"cname": ..., "uri": "k=v"}]}}), the first
 * choice of each selected at first. The group named by key is left out. OK goes to the click
 * listener.
 */
public class SpinnerDialogOptions extends Dialog {

	private final List<RadioGroup> mGroups = new ArrayList<RadioGroup>();
	private final List<Integer> mApplied = new ArrayList<Integer>();
	private final Button mOk;

	public SpinnerDialogOptions(Activity activity, String options) {
		this(activity, options, null);
	}

	public SpinnerDialogOptions(Activity activity, String options, String key) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		try {
			JSONObject groups = new JSONObject(StringUtils.isEmpty(options) ? "{}" : options);
			for (Iterator<String> names = groups.keys(); names.hasNext();) {
				String name = names.next();
				JSONObject group = groups.optJSONObject(name);
				if (name.equals(key) || group == null || group.optJSONArray("results") == null) {
					continue;
				}
				TextView title = new TextView(activity);
				title.setText(group.optString("cname", name));
				content.addView(title);
				RadioGroup choices = new RadioGroup(activity);
				JSONArray results = group.optJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					RadioButton choice = new RadioButton(activity);
					choice.setId(mGroups.size() * 1000 + i + 1);
					choice.setText(results.optJSONObject(i).optString("cname"));
					choice.setTag(results.optJSONObject(i).optString("uri"));
					choices.addView(choice);
				}
				if (results.length() > 0) {
					choices.check(choices.getChildAt(0).getId());
				}
				content.addView(choices);
				mGroups.add(choices);
				mApplied.add(choices.getCheckedRadioButtonId());
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		mOk = new Button(activity);
		mOk.setId(R.id.menufilter_btn_ok);
		mOk.setText(R.string.ok);
		content.addView(mOk);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(content);
		setContentView(scroll);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mOk.setOnClickListener(listener);
	}

	/** Whether a choice differs from those of the last search string. */
	public boolean hasChanged() {
		for (int i = 0; i < mGroups.size(); i++) {
			if (mGroups.get(i).getCheckedRadioButtonId() != mApplied.get(i)) {
				return true;
			}
		}
		return false;
	}

	/** The chosen filters as query text, each as "&k=v"; they are now the applied ones. */
	public String getSearchString() {
		StringBuilder search = new StringBuilder();
		for (int i = 0; i < mGroups.size(); i++) {
			RadioGroup group = mGroups.get(i);
			View chosen = group.findViewById(group.getCheckedRadioButtonId());
			String uri = chosen == null ? "" : (String) chosen.getTag();
			if (!StringUtils.isEmpty(uri)) {
				search.append('&').append(uri);
			}
			mApplied.set(i, group.getCheckedRadioButtonId());
		}
		return search.toString();
	}
}
