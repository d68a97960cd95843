/*
 * Runs parser scripts taken from Umeng online config in Rhino to resolve a page to video URLs.
 * parseVideoSite first runs the parse_umeng script to pick a parser name. It then loads the script
 * stored under that name, calls its parse function and wraps the returned JS object in a
 * ParseVideo. Each runScript call builds a fresh scope, prepends PRELUDE_SCRIPT and exposes
 * requestUrl as the only Java-backed helper.
 */
package com.tordevia.player.parse;

import com.tordevia.core.CoreApplication;
import com.tordevia.core.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * 
 * 第三方解析的脚本解析器
 * 
 */
public class ParseScript extends ParseBase {
	/**
	 * Declares the video object template and getHTML, which uses XMLHttpRequest when it exists and
	 * otherwise falls back to the Java requestUrl. getTitle pulls the page title out with a regex
	 * and returns '' when nothing matches.
	 */
	private final static String PRELUDE_SCRIPT = "var video = {"
			+ "uri: null," + "title: null," + "video_uri: null," + "video_uri_sd: null," + "video_uri_ed: null," + "video_uri_hd720: null,"
			+ "video_uri_hd1080: null," + "header: null," + "};"
			+ "function getHTML(url) { if (typeof XMLHttpRequest != \"undefined\") { var request = new XMLHttpRequest();"
			+ "request.open(\"GET\", url, false);" + "request.send();" + "return request.responseText; " + "} else { return requestUrl(url) + \"\" } }; "
			+ "function getTitle(html){ try { return /<title>(\\r|\\n|.*)<\\/title>/i.exec(html)[1]; } "
			+ "catch(error) { try { return /<title>(.*)(\\r|\\n|.)*<\\/title>/i.exec(html)[1]; } catch(e) { return ''; } } }; ";

	public Object runScript(String script, String method, Object[] params) {
		Context cx = Context.enter();
		// Android cannot load the JVM bytecode Rhino would otherwise generate.
		cx.setOptimizationLevel(-1);// interpreted mode, no bytecode generation
		try {
			// Scripts can see java.lang.String only; every other Java class lookup is refused.
			cx.setClassShutter(new ClassShutter() {
				@Override
				public boolean visibleToScripts(String className) {
					return "java.lang.String".equals(className);
				}
			});
			Scriptable threadScope = cx.initStandardObjects();
			Method requestMethod;
			try {
				requestMethod = ParseScript.class.getMethod("requestUrl", String.class);
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(e);
			}
			// FunctionObject can wrap requestUrl because it is public and static and takes a
			// String.
			ScriptableObject.putProperty(threadScope, "requestUrl", new FunctionObject("requestUrl", requestMethod, threadScope));
			cx.evaluateString(threadScope, PRELUDE_SCRIPT + script, "ParseScript", 1, null);
			// If the script does not define method as a function, this cast throws
			// ClassCastException.
			Function function = (Function) threadScope.get(method, threadScope);
			Object result = function.call(cx, threadScope, threadScope, params);
			return result;
		} finally {
			// Context.exit pairs with Context.enter on the same thread, even when the script
			// throws.
			Context.exit();
		}
	}

	/**
	 * 被jsScript调用
	 */
	public static String requestUrl(String url) {
		String result = getRequestString(url);
		return result;
	}

	public ParseVideo parseVideoSite(String videoSiteUri) {
		String script = MobclickAgent.getConfigParams(CoreApplication.getContext(), "parse_umeng");
		if (!StringUtils.isEmpty(script)) {
			// The selector script returns the config key of the site-specific parser, or empty
			// when no parser applies. Either empty result ends with null.
			String parseName = (String) runScript(script, "parse_umeng", new String[] { videoSiteUri });
			if (!StringUtils.isEmpty(parseName)) {
				script = MobclickAgent.getConfigParams(CoreApplication.getContext(), parseName);
				if (!StringUtils.isEmpty(script)) {
					NativeObject nativeObject = (NativeObject) runScript(script, "parse", new String[] { videoSiteUri });
					if (nativeObject != null) {
						return new ParseVideo(nativeObject);
					}
				}
			}
		}
		return null;
	}
}
