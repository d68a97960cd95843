/*
 * Keeps a source URL, title and playback position for one path, persisted by Java serialization to
 * "path.obj". load returns the stored object or, when the file is empty or unreadable, a fresh
 * record; each setter rewrites the file at once through save.
 */
package unnamed;

import com.tordevia.core.utils.IOUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class PersistedRecord implements Serializable
{
	private static final long serialVersionUID = 2909124042066088697L;
	private String filePath;
	private String url;
	private String title;
	private long position;

	/**
	 * The file is created here because save writes only to a file that already exists.
	 */
	private PersistedRecord(String path)
	{
		this.filePath = path + ".obj";
		try
		{
			File file = new File(this.filePath);
			if (!file.exists())
				file.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public long getPosition()
	{
		return this.position;
	}

	public String getTitle()
	{
		// Falls back to the URL when no title was set.
		return (this.title == null) ? this.url : this.title;
	}

	public void setSource(String url, String title)
	{
		this.url = url;
		this.title = title;
		save();
	}

	public void setPosition(long position)
	{
		this.position = position;
		save();
	}

	public static PersistedRecord load(String path)
	{
		PersistedRecord record = null;
		ObjectInputStream stream = null;
		FileInputStream input = null;
		try
		{
			File file = new File(path + ".obj");
			try
			{
				if (!file.exists())
					file.createNewFile();
				input = new FileInputStream(file);
				stream = new ObjectInputStream(input);
				record = (PersistedRecord) stream.readObject();
			}
			catch (EOFException e)
			{
				record = new PersistedRecord(path);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				record = new PersistedRecord(path);
			}
		}
		finally
		{
			IOUtils.closeSilently(stream);
			IOUtils.closeSilently(input);
		}
		return record;
	}

	/**
	 * Returns silently if the file was removed, and reports write errors only by printing them.
	 */
	private void save()
	{
		File file = new File(this.filePath);
		if (!file.exists())
			return;
		ObjectOutputStream stream = null;
		try
		{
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
