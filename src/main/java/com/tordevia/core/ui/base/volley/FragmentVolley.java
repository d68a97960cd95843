package com.tordevia.core.ui.base.volley;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.R;
import com.tordevia.core.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for fragments that request their data over HTTP: it finds the title views and runs string
 * requests, with the headers of getParams, off the UI thread.
 */
public abstract class FragmentVolley extends Fragment {

	private static final int TIMEOUT = 15000;

	/** Gets the body of a request, or the reason it failed. */
	public interface OnStringResponse {

		void onResponse(String response);

		void onErrorResponse(String error);
	}

	protected ImageView titleLeft;
	protected ImageView titleRight;
	protected TextView titleText;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleText = (TextView) view.findViewById(R.id.titleText);
		View childView = view.findViewById(R.id.titleLeft);
		if (childView instanceof ImageView) {
			titleLeft = (ImageView) childView;
		}
		childView = view.findViewById(R.id.titleRight);
		if (childView instanceof ImageView) {
			titleRight = (ImageView) childView;
		}
	}

	/** The request headers. */
	protected Map<String, String> getParams() {
		return new HashMap<String, String>();
	}

	/** GETs the url; the listener is called on the UI thread while the fragment is added. */
	protected void requestString(final String url, final OnStringResponse listener) {
		final Map<String, String> headers = getParams();
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected Object doInBackground(Void... params) {
				try {
					HttpRequest request = HttpRequest.get(url).headers(headers).connectTimeout(TIMEOUT)
							.readTimeout(TIMEOUT);
					if (!request.ok()) {
						return new Exception("HTTP " + request.code());
					}
					return request.body();
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (!isAdded()) {
					return;
				}
				if (result instanceof String) {
					listener.onResponse((String) result);
				} else {
					listener.onErrorResponse(((Exception) result).getMessage());
				}
			}
		}.execute();
	}

	/** Back key: true when the fragment has handled it. */
	public boolean onBackPressed() {
		return false;
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}
}
