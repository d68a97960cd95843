/*
 * Pairs a URL with a size in a mutable holder with public fields.
 */
package unnamed;

import java.net.URL;

public final class UrlSize
{
    public UrlSize(URL url, long size)
    {
        this.url = url;
        this.size = size;
    }

    public URL url;
    public long size;
}
