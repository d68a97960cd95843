/*
 * Sends an error message to the analytics service on its own thread, logging and swallowing any
 * exception that the report call throws.
 */
package unnamed;

import com.tordevia.core.CoreApplication;
import com.tordevia.core.log.Logger;
import com.umeng.analytics.MobclickAgent;

public final class ErrorReportThread extends Thread {
	private final String message;

	public ErrorReportThread ( String message ) {
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			MobclickAgent.reportError( CoreApplication.getContext(), message );
		} catch (Exception e) {
			Logger.e ( e );
		}
	}
}
