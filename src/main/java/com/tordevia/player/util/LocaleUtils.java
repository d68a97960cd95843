package com.tordevia.player.util;

import java.util.Locale;

public final class LocaleUtils {

	/** Whether the device is set to mainland China. */
	public static boolean isChina() {
		return "CN".equals(Locale.getDefault().getCountry());
	}
}
