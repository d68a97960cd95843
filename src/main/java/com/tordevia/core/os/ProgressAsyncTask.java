/*
 * An AsyncTask that shows a spinner ProgressDialog while it runs. onPreExecute builds the dialog
 * from the title and message given at construction and shows it unless the activity is finishing.
 * onPostExecute dismisses it again. Cancelling the dialog cancels the task with interruption, so a
 * user dismissal stops the background work.
 */
package com.tordevia.core.os;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.view.Window;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * When this is null, onPreExecute creates no dialog and the task runs without one.
	 */
	private Activity ctx;
	private String mTitle;
	/**
	 * Stays null with the two-argument constructor, so the dialog then shows no message text.
	 */
	private String mMessage;
	protected ProgressDialog mDialog;

	public ProgressAsyncTask(Activity aContext, String aTitle) {
		this.mTitle = aTitle;
		this.ctx = aContext;
	}

	public ProgressAsyncTask(Activity aContext, String aTitle, String aMessage) {
		this.mTitle = aTitle;
		this.mMessage = aMessage;
		this.ctx = aContext;
	}

	protected void onPreExecute() {
		if (ctx != null) {
			if (mDialog == null) {
				mDialog = getProgress(ctx, mTitle);
				mDialog.setMessage(mMessage);
				mDialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Passing true also interrupts the thread running doInBackground.
						cancel(true);
					}
				});

			}
			// Skipped while the activity is finishing, because a dialog cannot be attached to a
			// window that is closing.
			if (!ctx.isFinishing()) {
				mDialog.show();
			}
		}
	}

	public static ProgressDialog getProgress(Context aContext, String aTitle) {
		ProgressDialog progressDialog = new ProgressDialog(aContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Requested before show is ever called, as a window feature must be set up before the
		// dialog's content is created.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle(aTitle);
		return progressDialog;
	}

	@Override
	protected void onPostExecute(Result result) {
		dismiss();
	}

	/**
	 * Does nothing if the dialog was never created or is no longer showing.
	 */
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
