package com.tordevia.core.vdownloader.downloader;

/** A URL that is neither an HLS playlist nor an HTTP file. */
public class UnknownStreamException extends Exception {

	private static final long serialVersionUID = 1L;
}
