package com.tordevia.core.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	/** The bytes of every file under the folder. */
	public static long getDirectoryFileSize(File dir) {
		long size = 0;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += child.isDirectory() ? getDirectoryFileSize(child) : child.length();
			}
		}
		return size;
	}

	public static boolean sdAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
