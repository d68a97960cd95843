package com.tordevia.core.vdownloader.downloader;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Tells network failures, after which a download tries again, from other errors. */
public final class NetworkException {

	public static boolean isNetworkException(Exception e) {
		return e instanceof SocketTimeoutException || e instanceof UnknownHostException
				|| e instanceof ConnectException || e instanceof NoRouteToHostException
				|| e instanceof SocketException;
	}
}
