package com.yixia.vdownloader;

import com.tordevia.player.R;
import com.tordevia.player.ui.me.DownloadActivity;

/**
 * The app's downloader settings, read by VDownloaderConfigHelper by reflection: the downloads
 * provider's authority, the package name the download folder is named after, and what the
 * download notification shows and opens.
 */
public class VDownloaderConfig {

	public String AUTHORITY = "com.tordevia.player";
	public String PACKAGE_NAME = "com.tordevia.player";
	public String NOTIFICATION_CONTENT_TITLE = "Tordevia Player";
	public String NOTIFICATION_CONTENT_TEXT = "Downloading videos";
	public int NOTIFICATION_ICON = R.drawable.ic_launcher;
	public Class<?> NOTIFICATION_CLASS = DownloadActivity.class;
}
