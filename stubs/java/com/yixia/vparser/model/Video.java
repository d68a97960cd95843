/*
 * Stand-in for the vparser library's parse result (see com.yixia.vparser.VParser).
 */
package com.yixia.vparser.model;

public class Video {
	public String title;
	public String videoUri;
	public String videoUriSD;
	public String videoUriED;
	public String videoUriHD720;
	public String videoUriHD1080;
	public String videoSiteUri;
}
