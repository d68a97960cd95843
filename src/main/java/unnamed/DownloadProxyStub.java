/*
 * Serves the remote startDownload call inside the proxy service by forwarding it to the local
 * downloader service; while that service is not bound, the call returns false without starting
 * anything.
 */
package unnamed;

import com.tordevia.player.downloader.DownloadProxyService;
import com.tordevia.player.downloader.IDownloadProxyService;

public final class DownloadProxyStub extends IDownloadProxyService.Stub
{
	public DownloadProxyStub(DownloadProxyService proxyService) {
        this.proxyService = proxyService;
    }

    @Override
    public final boolean startDownload(String title, String group, String url, String fn, String ext, int category, int page) {
        return DownloadProxyService.getDownloaderService(this.proxyService) != null && DownloadProxyService.getDownloaderService(this.proxyService).startDownload(title, group, url, fn, ext, category, page);
    }
	
	private DownloadProxyService proxyService;
}
