/*
 * Shows the settings screen as a list. loadData builds the fixed entries, and getView picks a row
 * layout from each entry's settingType. onItemClick also acts on settingType. Type 2 flips the
 * entry's boolean value and redraws the list. Types 1 and 3 are ignored. Every other type
 * dispatches on the entry's key to open the store page, show a tips dialog or open a web page. The
 * base FragmentList supplies mListView, titleText, getItem and refresh. onViewCreated sets the
 * click listener and title before calling refresh.
 */
package com.tordevia.player.ui.other;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.ApplicationUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.player.R;
import com.tordevia.player.po.POSetting;
import com.tordevia.player.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SettingToggleListener;

public class FragmentSetting extends FragmentList<POSetting> implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindMenuToggle(view);
        mListView.setOnItemClickListener(this);
        // INVISIBLE rather than GONE keeps the hidden right button's space in the title bar.
        view.findViewById(R.id.right).setVisibility(View.INVISIBLE);

        titleText.setText(R.string.setting);

        // Loads the list only after the item click listener and title are set up.
        refresh();
    }

    public final void bindMenuToggle(View view) {
        view.findViewById(R.id.left).setOnClickListener(new SettingToggleListener(this));
    }

    /**
     * Adds the entries in display order. The VPN entry is added only when LocaleUtils.isChina() is
     * false, giving 6 rows, otherwise 5. Later positions shift accordingly, which is fine because
     * clicks are resolved by item, not by index.
     */
    @Override
    protected List<POSetting> loadData() {
        ArrayList<POSetting> settings = new ArrayList<POSetting>();

        settings.add(new POSetting(R.drawable.ic_launcher_settings, getString(R.string.setting_defaultplayer), getString(R.string.setting_defaultplayer_msg),
                2, 0, 0, false, 2, "setting_player_default"));

        // The summary shows the download root directory, and the version row below shows the app's
        // version name. Both have an empty key, so clicking them does nothing in onItemClick.
        settings.add(new POSetting(R.drawable.ic_launcher_settings_down, getString(R.string.setting_offdir), DownloaderProvider.DOWLADER_ROOT,
                0, 0, 0, "", 0, ""));

        settings.add(new POSetting(R.drawable.ic_launcher_settings_ver, getString(R.string.setting_ver), ApplicationUtils.getVerName(this.getActivity()),
                0, 0, 0, "", 0, ""));

        if (!LocaleUtils.isChina()) {
            settings.add(new POSetting(R.drawable.ic_launcher_settings_vpn, getString(R.string.setting_vpn), getString(R.string.setting_vpn_msg),
                    4, 0, 0, "", 0, "setting_vpn"));
        }

        settings.add(new POSetting(R.drawable.ic_launcher_settings_good, getString(R.string.setting_good), getString(R.string.setting_good_msg),
                0, 0, 0, "", 0, "setting_good"));
        settings.add(new POSetting(R.drawable.ic_launcher_settings_lol, getString(R.string.setting_lol), getString(R.string.setting_lol_msg),
                0, 0, 0, "", 0, "setting_lol"));

        return settings;
    }

    /**
     * For the listed types a new row is inflated on each call instead of reusing convertView,
     * because each type uses a different layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        POSetting setting = this.getItem(position);
        // setting types: 0 plain title, 2 checkbox, 1/3/4 clickable
        switch (setting.settingType) {
            case 0: {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_setting_item_title, null);
                break;
            }
            case 2: {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_setting_item_check, null);
                // The checkbox mirrors getBooleanValue(). onItemClick flips the value and calls
                // notifyDataSetChanged so this method re-reads it.
                CheckedTextView checked = (CheckedTextView) convertView.findViewById(android.R.id.checkbox);
                checked.setChecked(setting.getBooleanValue());
                break;
            }
            case 1:
            case 3:
            case 4: {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_setting_item_click, null);
                break;
            }
        }

        ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
        TextView title = (TextView) convertView.findViewById(android.R.id.title);
        TextView summary = (TextView) convertView.findViewById(android.R.id.summary);

        icon.setImageResource(setting.icon);
        title.setText(setting.title);
        // An empty summary hides its view. Otherwise the view is set back to VISIBLE explicitly.
        if (StringUtils.isEmpty(setting.summary)) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setText(setting.summary);
            summary.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        POSetting setting = this.getItem(position);
        switch (setting.settingType) {
            case 1:
            case 3:
                break;
            case 2: {
                setting.setBooleanValue(!setting.getBooleanValue());
                notifyDataSetChanged();
                break;
            }
            // Handles type 0, type 4 and any other type by key. Keys that match none of the three
            // branches, such as the empty ones, do nothing.
            default: {
                if ("setting_good".equals(setting.key)) {
                    // The store page is opened only when the store app package is installed;
                    // otherwise the click has no effect. A missing handler activity is caught and
                    // logged.
                    if (ApplicationUtils.checkAppExist(getApplicationContext(), "com.android.vending")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("market://details?id=com.tordevia.player");
                        intent.setData(content_url);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.e(e);
                        }
                    }
                } else if ("setting_vpn".equals(setting.key)) {
                    // A null positive-button listener means the button simply dismisses the
                    // dialog.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.tips).setIcon(2130837522).setMessage(R.string.setting_vpn_tips).setPositiveButton(R.string.ok, null).show();
                } else if ("setting_lol".equals(setting.key)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://www.wandoujia.com/apps/com.tordevia.lol");
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e(e);
                    }
                    // The click event is logged even when starting the activity failed.
                    Logger.onEvent(getApplicationContext(), "click_lol");
                }
                break;
            }
        }

    }
}
