/*
 * Runs a task on its own HandlerThread, giving it a lifecycle like AsyncTask's. The constructor
 * starts the thread and binds one TaskHandler to it and another to the main looper. execute stores
 * the params, runs onPreExecute on the caller's thread and posts a message to the worker. There
 * doInBackground runs and its result is posted to the main thread for onPostExecute, which then
 * quits the worker. Each instance owns one thread, so it can be executed once.
 */
package com.tordevia.core.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class ThreadTask<Params, Progress, Result> {

	private static final int MESSAGE_INBACKGROUND = 0;
	private static final int MESSAGE_POSTEXECUTE = 1;
	private static final int MESSAGE_PROGRESS = 2;

	/**
	 * Started in the constructor, so a thread exists even if execute is never called.
	 */
	HandlerThread mHandlerThread = new HandlerThread("ThreadTask");
	private TaskHandler mHandler;
	Params[] mParams;
	TaskHandler mUiHandler;

	public ThreadTask() {
		mHandlerThread.start();
		mHandler = new TaskHandler(mHandlerThread.getLooper());
		mUiHandler = new TaskHandler(Looper.getMainLooper());
	}

	protected void onPreExecute() {}

	protected void onProgressUpdate(Progress... values) {}

	protected final void publishProgress(Progress... values) {
		// Goes to the main-thread handler, so onProgressUpdate always runs on the main thread.
		mUiHandler.obtainMessage(MESSAGE_PROGRESS, values).sendToTarget();
	}

	protected void onPostExecute(Result result) {}

	public final boolean isCancelled() {
		// Reads the worker thread's interrupt flag, which only cancel sets.
		return mHandlerThread.isInterrupted();
	}

	public final void cancel(boolean mayInterruptIfRunning) {
		if (!mHandlerThread.isInterrupted()) {
			try {
				// quit stops the looper, so a background message that has not started yet is
				// dropped.
				mHandlerThread.quit();
				mHandlerThread.interrupt();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Called on the caller's thread, even if the task was cancelled already.
		onCancelled();
	}

	protected void onCancelled() {}

	public void execute(Params... params) {
		this.mParams = params;
		onPreExecute();
		mHandler.sendEmptyMessage(ThreadTask.MESSAGE_INBACKGROUND);
	}

	protected abstract Result doInBackground(Params... params);

	class TaskHandler extends Handler {

		public TaskHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_PROGRESS:
				// the message carries the whole values array from publishProgress
				onProgressUpdate((Progress[]) msg.obj);
				break;
			case MESSAGE_INBACKGROUND:
				Result result = doInBackground(mParams);
				// A task cancelled while it ran posts no result.
				if (!isCancelled()) {
					mUiHandler.obtainMessage(MESSAGE_POSTEXECUTE, result)
							.sendToTarget();
				}
				break;
			case MESSAGE_POSTEXECUTE:
				onPostExecute((Result) msg.obj);
				if (mHandlerThread != null) {
					// This branch runs on the main-thread handler, so it drops progress updates
					// still queued after the result has been delivered.
					removeMessages(MESSAGE_PROGRESS);
					mHandlerThread.quit();
				}
				break;
			}
		}
	}
}
