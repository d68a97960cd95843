/*
 * Reads download settings when the class loads, by creating an instance of a config class looked
 * up by name through reflection and copying six of its declared fields into public static fields.
 * Other code reads these statics directly, and nothing here loads them again. If the class or a
 * field is missing or cannot be accessed, the stack trace is printed and any field not yet
 * assigned keeps its default of null or 0.
 */
package com.tordevia.core.vdownloader;

import android.util.Log;

/**
 * 通过反射读取下载器的配置
 * 
 */
public final class VDownloaderConfigHelper {
	// 定义主界面的内容提供者
	public static String 		AUTHORITY;
	// 定义主界面的包名
	public static String 		PACKAGE_NAME;
	// 通知时显示的内容
	public static String		NOTIFICATION_CONTENT_TITLE;
	public static String		NOTIFICATION_CONTENT_TEXT;
	// 通知时显示的图标
	public static int 			NOTIFICATION_ICON;
	public static Class<?> 		NOTIFICATION_CLASS;

	static {
		try {
			Class<?> cls = Class.forName("com.yixia.vdownloader.VDownloaderConfig");
			// The fields are read from an instance, so the config class needs a no-argument
			// constructor; get(object) works for both static and instance fields.
			Object object = cls.newInstance();
			AUTHORITY = cls.getDeclaredField("AUTHORITY").get(object).toString();
			PACKAGE_NAME = cls.getDeclaredField("PACKAGE_NAME").get(object).toString();
			NOTIFICATION_CONTENT_TITLE = cls.getDeclaredField("NOTIFICATION_CONTENT_TITLE").get(object).toString();
			NOTIFICATION_CONTENT_TEXT = cls.getDeclaredField("NOTIFICATION_CONTENT_TEXT").get(object).toString();
			NOTIFICATION_ICON = cls.getDeclaredField("NOTIFICATION_ICON").getInt(object);
			NOTIFICATION_CLASS = (Class<?>) cls.getDeclaredField("NOTIFICATION_CLASS").get(object);
			
			Log.i("VDownloaderConfigHelper", "AUTHORITY: " + AUTHORITY);
			Log.i("VDownloaderConfigHelper", "PACKAGE_NAME: " + PACKAGE_NAME);
			Log.i("VDownloaderConfigHelper", "NOTIFICATION_ICON: " + NOTIFICATION_ICON);
			Log.i("VDownloaderConfigHelper", "NOTIFICATION_CLASS: " + NOTIFICATION_CLASS);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
