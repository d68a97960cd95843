/*
 * Treats null and empty collections alike.
 */
package com.tordevia.core.utils;

import java.util.Collection;

public final class IsUtils {

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
