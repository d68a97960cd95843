/*
 * Closes a Closeable and ignores null and any exception thrown by close.
 */
package com.tordevia.core.utils;

import java.io.Closeable;

public final class IOUtils {

	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}
}
