/*
 * Persists resume state for a segmented M3U8 download in a status.obj file inside the download
 * directory, using Java serialization. load returns the saved object or, on any failure including
 * an empty file, a fresh reset one; saveWriterSegment records the last reader line and writer
 * segment and rewrites the file. setM3u8Md5 keeps the state only while the playlist hash is
 * unchanged, and updateProgress tracks sizes for the progress ratios. statusFilePath is serialized
 * too, so a loaded object writes back to the path it was first created with.
 */
package unnamed;

import com.tordevia.core.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class DownloadStatus implements Serializable
{

	private static final long serialVersionUID = -1021518309515560380L;

	/**
	 * The file is created here because saveWriterSegment writes only when it already exists;
	 * creation errors are printed and ignored.
	 */
	private DownloadStatus(String dir)
    {
        this.statusFilePath = new File(dir, "status.obj").getAbsolutePath();
        try
        {
            File file = new File(this.statusFilePath);
            if (!file.exists())
                file.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        reset();
    }

    /**
     * An empty status.obj, such as one just created, makes the ObjectInputStream constructor
     * throw, which lands in the catch and yields a new reset status.
     */
    public static DownloadStatus load(String dir)
    {
    	DownloadStatus status;
        ObjectInputStream stream = null;
        File file;
        try
        {
            file = new File(dir, "status.obj");
            try
            {
                if (!file.exists())
                    file.createNewFile();
                stream = new ObjectInputStream(
                        new FileInputStream(file));
                status = (DownloadStatus)stream.readObject();
                System.out.println(status);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                status = new DownloadStatus(dir);
            }
        }
        finally
        {
            IOUtils.closeSilently(stream);
        }
        return status;
    }

    /**
     * Returns true when the hash matches the stored one, meaning saved progress can be reused;
     * otherwise stores the new hash, clears all progress and returns false. On a fresh status
     * m3u8Md5 is null, so the first call returns false.
     */
    public final boolean setM3u8Md5(String m3u8Md5)
    {
        if ((this.m3u8Md5 != null) && (this.m3u8Md5.equals(m3u8Md5)))
            return true;
        this.m3u8Md5 = m3u8Md5;
        reset();
        return false;
    }

    public final int getReaderCurLineNum()
    {
        return this.readerCurLineNum;
    }

    public final String getReaderCurLine()
    {
        return this.readerCurLine;
    }

    public final long getWriterCurSegLen()
    {
        return this.writerCurSegLen;
    }

    public final int getWriterCurSegNum()
    {
        return this.writerCurSegNum;
    }

    public final int getWriterCurSegDur()
    {
        return this.writerCurSegDur;
    }

    /**
     * The division is done in doubles, so a totalSize of 0 gives NaN or infinity instead of an
     * exception; e.g. previousSize 50 and totalSize 200 give 0.25.
     */
    public final double getPreviousProgress()
    {
        return (double) this.previousSize / this.totalSize;
    }

    public final double getCurrentProgress()
    {
        return (double) this.currentSize / this.totalSize;
    }

    public final void saveWriterSegment(String readerCurLine, int writerCurSegNum, int writerCurSegDur,
            long writerCurSegLen)
    {
        this.readerCurLine = readerCurLine;
        // The counter advances by one on every save whatever line is passed, so it counts segments
        // saved since the last reset.
        this.readerCurLineNum = (1 + this.readerCurLineNum);
        this.writerCurSegNum = writerCurSegNum;
        this.writerCurSegLen = writerCurSegLen;
        this.writerCurSegDur = writerCurSegDur;
        File file = new File(this.statusFilePath);
        if (file.exists())
        {
            ObjectOutputStream stream = null;
            try
            {
                // The whole file is overwritten with the current object; nothing is written if the
                // file has been deleted since construction.
                stream = new ObjectOutputStream(new FileOutputStream(file));
                stream.writeObject(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                IOUtils.closeSilently(stream);
            }
        }
    }

    /**
     * Each call folds the old currentSize into previousSize before replacing it: calls with 30,
     * then 40, then 10 leave previousSize 0, then 30, then 70.
     */
    public final void updateProgress(long totalSize, long currentSize)
    {
        this.previousSize = (this.currentSize + this.previousSize);
        this.totalSize = totalSize;
        this.currentSize = currentSize;
    }

    public final String toString()
    {
        return "{\n\tFile: \t" + this.statusFilePath + ",\n\tM3U8MD5: \t" + this.m3u8Md5 + ",\n\tReaderCurLine: \t" + this.readerCurLine
                + ",\n\tReaderCurLineNum: \t" + this.readerCurLineNum + ",\n\tWriterCurSegNum: \t"
                + this.writerCurSegNum + ",\n\tWriterCurSegLen: \t" + this.writerCurSegLen + ",\n\tWriterCurSegDur: \t"
                + this.writerCurSegDur + ",\n}";
    }

    private void reset()
    {
        this.readerCurLine = null;
        this.readerCurLineNum = 0;
        this.writerCurSegNum = 0;
        this.writerCurSegLen = 0L;
        this.writerCurSegDur = 0;
        this.totalSize = 0L;
        this.currentSize = 0L;
        this.previousSize = 0L;
    }

    private String m3u8Md5;
    private int readerCurLineNum;
    private String readerCurLine;
    private int writerCurSegNum;
    private long writerCurSegLen;
    private int writerCurSegDur;
    private long totalSize;
    private long currentSize;
    private long previousSize;
    private String statusFilePath;
}
