/*
 * Holds the bookkeeping for one key of a DiskLruCache: one length per value slot, the editor
 * currently writing the entry, whether it is readable, and a sequence number. Lengths go to and
 * from a journal line through joinLengths and setLengths, and each slot maps to a clean file
 * "key.index" and a dirty file "key.index.tmp" in the cache directory.
 */
package unnamed;

import com.tordevia.core.utils.image.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class DiskLruCacheEntry
{
    public DiskLruCacheEntry(DiskLruCache cache, String key)
    {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[DiskLruCache.getValueCount(cache)];
    }

    /**
     * Puts a space before every length, e.g. lengths {12, 0} give " 12 0", so the result can
     * follow the key directly on a journal line.
     */
    public final String joinLengths()
    {
        StringBuilder builder = new StringBuilder();
        long[] values = this.lengths;
        int count = values.length;
        for (int index = 0; index < count; index++)
        {
            long length = values[index];
            builder.append(' ').append(length);
        }
        return builder.toString();
    }

    public final void setLengths(String[] strings)
            throws IOException
    {
        // A line with the wrong number of fields is rejected before parsing, and a non-numeric
        // field is reported the same way as an unexpected journal line.
        if (strings.length != DiskLruCache.getValueCount(this.cache))
            throw newInvalidJournalException(strings);
        try
        {
            for (int i = 0; i < strings.length; i++)
                this.lengths[i] = Long.parseLong(strings[i]);
        }
        catch (NumberFormatException e)
        {
            throw newInvalidJournalException(strings);
        }
    }

    // Always throws; the declared return type only lets callers write "throw".
    private static IOException newInvalidJournalException(String[] strings)
            throws IOException
    {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }

    public final File getCleanFile(int index)
    {
        return new File(DiskLruCache.getDirectory(this.cache), this.key + "." + index);
    }

    public final File getDirtyFile(int index)
    {
        return new File(DiskLruCache.getDirectory(this.cache), this.key + "." + index + ".tmp");
    }

    public final String key;
    public final long[] lengths;
    public DiskLruCache.Editor currentEditor;
    public boolean readable;
    public long sequenceNumber;
    private DiskLruCache cache;
}
