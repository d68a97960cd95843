package com.tordevia.player.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.TaskHandler;

/**
 * Runs doInBackground on a thread of its own and onPostExecute on the main thread, through
 * TaskHandler, and records when the work started and ended. A task object runs once.
 */
public abstract class ThreadTask {

	private final HandlerThread mHandlerThread = new HandlerThread("ThreadTask");
	private final Handler mBackgroundHandler;
	private final Handler mUiHandler;
	private Object[] mParams;
	private long mStartTime;
	private long mEndTime;
	private volatile boolean mFinished;

	public ThreadTask() {
		mHandlerThread.start();
		mBackgroundHandler = new TaskHandler(this, mHandlerThread.getLooper());
		mUiHandler = new TaskHandler(this, Looper.getMainLooper());
	}

	public static void setStartTime(ThreadTask task, long time) {
		task.mStartTime = time;
	}

	public static void setEndTime(ThreadTask task, long time) {
		task.mEndTime = time;
	}

	public static void markFinished(ThreadTask task) {
		task.mFinished = true;
	}

	/** The handler on the main thread, which delivers results and progress. */
	public static Handler getHandler(ThreadTask task) {
		return task.mUiHandler;
	}

	public static Object[] getParams(ThreadTask task) {
		return task.mParams;
	}

	public static HandlerThread getHandlerThread(ThreadTask task) {
		return task.mHandlerThread;
	}

	public void execute(Object... params) {
		mParams = params;
		mBackgroundHandler.sendEmptyMessage(0);
	}

	public abstract Object doInBackground(Object... params);

	public void onPostExecute(Object result) {
	}

	public void onProgressUpdate(Object... values) {
	}
}
