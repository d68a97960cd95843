/*
 * Preference key strings, and one default boolean, used with PreferenceUtils. HomeActivity reads
 * the three first-use keys to show its one-off notice and to time its rating prompt.
 */
package com.tordevia.player.preference;

public class PreferenceKeys {

	public static final boolean SETTING_PLAYER_DEFAULT_VALUE = false;
	public static final String SETTING_PLAYER_DEFAULT = "setting_player_default";

	public static final String SETTING_LOL = "setting_lol";

	public static final String SETTING_VPN = "setting_vpn";
	public static final String MOVIE_EPISODE_PAGE = "movie_episode_page";

	public static final String SETTING_GOOD = "setting_good";
	/** 首次使用应用提示 */
	public static final String FRIST_USE_ALERT = "frist_use_alert";

	/** 首次使用时间 */
	public static final String FRIST_USE_TIME = "frist_use_time";
	/** 可以进行好评了 */
	public static final String FRIST_USE_GOOD = "frist_use_good";

}
