package com.tordevia.core;

import android.app.Application;
import android.content.Context;

import com.tordevia.core.log.CrashUncaughtException;

/**
 * The application object: keeps the application context for the context-free helpers and installs
 * the crash handler.
 */
public class CoreApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		// Built first, so it captures the previous default handler before it replaces it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashUncaughtException());
	}

	public static Context getContext() {
		return sContext;
	}
}
