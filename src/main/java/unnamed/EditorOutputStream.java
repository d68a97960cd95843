/*
 * Wraps a cache editor's output stream so that any IOException from close, flush or write is
 * swallowed and recorded with markWriteError on the editor instead of thrown. Callers therefore
 * learn of write failures only through the editor.
 */
package unnamed;

import com.tordevia.core.utils.image.DiskLruCache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EditorOutputStream extends FilterOutputStream
{
    public EditorOutputStream(DiskLruCache.Editor editor, OutputStream stream)
    {
        super(stream);
        this.editor = editor;
    }

    public final void close()
    {
        try
        {
            this.out.close();
            return;
        }
        catch (IOException e)
        {
            DiskLruCache.Editor.markWriteError(this.editor);
        }
    }

    public final void flush()
    {
        try
        {
            this.out.flush();
            return;
        }
        catch (IOException e)
        {
            DiskLruCache.Editor.markWriteError(this.editor);
        }
    }

    public final void write(int oneByte)
    {
        try
        {
            this.out.write(oneByte);
            return;
        }
        catch (IOException e)
        {
            DiskLruCache.Editor.markWriteError(this.editor);
        }
    }

    /**
     * Overriding the three-argument write sends the bytes to the underlying stream in one call;
     * FilterOutputStream's default would write them one byte at a time.
     */
    public final void write(byte[] buffer, int offset, int length)
    {
        try
        {
            this.out.write(buffer, offset, length);
            return;
        }
        catch (IOException e)
        {
            DiskLruCache.Editor.markWriteError(this.editor);
        }
    }

    private DiskLruCache.Editor editor;
}
