/*
 * Keeps an LRU cache of files in one folder, where each key maps to valueCount values plus a byte
 * length for each. Every change is appended to the journal, and open replays that journal to
 * rebuild the entries, their access order and the total size. Writes go through an Editor: edit
 * logs DIRTY, the editor's streams write to dirty files, and commit or abort ends in completeEdit,
 * which renames the dirty files to clean ones or discards them, logs CLEAN or REMOVE, and then
 * trims the cache to maxSize. The methods that change shared state are synchronized on the cache.
 */
package com.tordevia.core.utils.image;

import com.tordevia.core.utils.FileUtils;
import com.tordevia.core.utils.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DiskLruCacheEntry;
import unnamed.EditorOutputStream;

/**
 * A bounded cache of files in one folder. Each key has valueCount values, kept in "key.N"; an edit
 * writes "key.N.tmp" and a commit renames it. The journal records CLEAN, DIRTY, REMOVE and READ
 * lines, so the cache and its access order survive a restart. Past maxSize bytes the least
 * recently used entries are removed.
 */
public final class DiskLruCache {

	/**
	 * The journal's file name inside the cache folder.
	 */
	static final String JOURNAL_FILE = "journal";
	/**
	 * Together with VERSION, appVersion and valueCount, this forms the header that readJournal
	 * checks.
	 */
	static final String MAGIC = "libcore.io.DiskLruCache";
	static final String VERSION = "1";
	private static final String CLEAN = "CLEAN";
	private static final String DIRTY = "DIRTY";
	private static final String REMOVE = "REMOVE";
	private static final String READ = "READ";

	private final File directory;
	private final File journalFile;
	private final int appVersion;
	private final int valueCount;
	private final long maxSize;
	/**
	 * The sum of the lengths of all tracked entries, kept in step by processJournal, completeEdit
	 * and remove.
	 */
	private long size = 0;
	/**
	 * Opened by rebuildJournal in append mode; every later change is appended through it.
	 */
	private Writer journalWriter;
	/**
	 * Access order is set to true, so each get or put moves a key to the end, and iteration starts
	 * at the least recently used entry, which trimToSize evicts first.
	 */
	private final LinkedHashMap<String, DiskLruCacheEntry> lruEntries = new LinkedHashMap<String, DiskLruCacheEntry>(
			0, 0.75f, true);

	private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
		this.directory = directory;
		this.appVersion = appVersion;
		this.journalFile = new File(directory, JOURNAL_FILE);
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * Static accessors for the cache's fixed settings.
	 */
	public static int getValueCount(DiskLruCache cache) {
		return cache.valueCount;
	}

	public static File getDirectory(DiskLruCache cache) {
		return cache.directory;
	}

	/** Opens the cache in the folder, reading its journal; an unreadable journal empties it. */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		// The constructor only stores settings; nothing touches the disk until the journal is read
		// or rebuilt.
		DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		if (cache.journalFile.exists()) {
			try {
				cache.readJournal();
				cache.processJournal();
			} catch (IOException e) {
				// A bad header or line deletes the whole folder, including any files the cache
				// didn't create, and starts from an empty cache.
				FileUtils.deleteFile(directory);
				cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
			}
		}
		// Makes sure the folder exists, for a new cache or one just deleted.
		directory.mkdirs();
		// Every open rewrites the journal compactly, leaving one line per surviving entry.
		cache.rebuildJournal();
		return cache;
	}

	private void readJournal() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(journalFile));
		try {
			// The header is five lines: magic, version, appVersion, valueCount and an empty line.
			String[] header = { reader.readLine(), reader.readLine(), reader.readLine(), reader.readLine(),
					reader.readLine() };
			// A journal written with a different appVersion or valueCount is rejected, and open
			// then clears the cache.
			if (!MAGIC.equals(header[0]) || !VERSION.equals(header[1])
					|| !Integer.toString(appVersion).equals(header[2])
					|| !Integer.toString(valueCount).equals(header[3]) || !"".equals(header[4])) {
				throw new IOException("unexpected journal header: " + Arrays.toString(header));
			}
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are replayed in order, so the last line for a key decides its state.
				readJournalLine(line);
			}
		} finally {
			IOUtils.closeSilently(reader);
		}
	}

	private void readJournalLine(String line) throws IOException {
		// A line is split at single spaces, with the key in the second field.
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("unexpected journal line: " + line);
		}
		String key = parts[1];
		// REMOVE drops the key whether or not it was seen before.
		if (parts[0].equals(REMOVE) && parts.length == 2) {
			lruEntries.remove(key);
			return;
		}
		// This get also moves a known key to the most recent position, so replaying READ lines
		// rebuilds the access order.
		DiskLruCacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new DiskLruCacheEntry(this, key);
			lruEntries.put(key, entry);
		}
		// A CLEAN line carries one length per value; with valueCount 2, "CLEAN k 100 200" has 4
		// fields.
		if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
			entry.readable = true;
			entry.currentEditor = null;
			entry.setLengths(Arrays.copyOfRange(parts, 2, parts.length));
		} else if (parts[0].equals(DIRTY) && parts.length == 2) {
			// A DIRTY line marks an edit that hasn't finished yet; a later CLEAN or REMOVE settles
			// it, and otherwise processJournal drops the entry.
			entry.currentEditor = new Editor(this, entry);
		} else if (!(parts[0].equals(READ) && parts.length == 2)) {
			throw new IOException("unexpected journal line: " + line);
		}
	}

	/** Counts the size of clean entries and drops entries whose edit never finished. */
	private void processJournal() {
		// Runs after the whole journal has been replayed.
		for (Iterator<DiskLruCacheEntry> i = lruEntries.values().iterator(); i.hasNext();) {
			DiskLruCacheEntry entry = i.next();
			if (entry.currentEditor == null) {
				for (int t = 0; t < valueCount; t++) {
					// A settled entry with lengths 100 and 200 adds 300 to size.
					size += entry.lengths[t];
				}
			} else {
				entry.currentEditor = null;
				for (int t = 0; t < valueCount; t++) {
					// An edit that never finished leaves its values untrusted, so both its clean
					// and dirty files are deleted.
					entry.getCleanFile(t).delete();
					entry.getDirtyFile(t).delete();
				}
				i.remove();
			}
		}
	}

	/** Writes a journal with one line per entry, replacing the old one. */
	private synchronized void rebuildJournal() throws IOException {
		// The old appending writer is closed before the journal file is replaced.
		if (journalWriter != null) {
			journalWriter.close();
		}
		// Writing to a temporary file and renaming it means a crash mid-write leaves the old
		// journal in place.
		File tmp = new File(directory, JOURNAL_FILE + ".tmp");
		Writer writer = new BufferedWriter(new FileWriter(tmp));
		writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
		for (DiskLruCacheEntry entry : lruEntries.values()) {
			// An entry with an open edit is written as DIRTY, so the edit is still seen as
			// unfinished after a restart.
			if (entry.currentEditor != null) {
				writer.write(DIRTY + ' ' + entry.key + '\n');
			} else {
				writer.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
			}
		}
		writer.close();
		tmp.renameTo(journalFile);
		// From here on, changes are appended to the new journal.
		journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
	}

	/** The stream of one value of the entry, or null when the key has no readable entry. */
	public synchronized InputStream get(String key, int index) throws IOException {
		// This lookup counts as a use and moves the entry to the most recent position.
		DiskLruCacheEntry entry = lruEntries.get(key);
		// An entry that exists only because an edit created it isn't readable yet.
		if (entry == null || !entry.readable) {
			return null;
		}
		InputStream in;
		try {
			in = new FileInputStream(entry.getCleanFile(index));
		} catch (FileNotFoundException e) {
			// A clean file that is missing on disk gives null, and no READ line is written.
			return null;
		}
		// The READ line lets a later open restore this access order; the caller must close the
		// returned stream.
		journalWriter.append(READ + ' ' + key + '\n');
		journalWriter.flush();
		return in;
	}

	/** An editor for the key, or null while another edit of it is open. */
	public synchronized Editor edit(String key) throws IOException {
		DiskLruCacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			// A new key gets an entry right away, unreadable until its first successful commit.
			entry = new DiskLruCacheEntry(this, key);
			lruEntries.put(key, entry);
		} else if (entry.currentEditor != null) {
			return null;
		}
		Editor editor = new Editor(this, entry);
		entry.currentEditor = editor;
		// DIRTY is flushed before the editor is returned, so a crash during the write leaves a
		// trace that processJournal cleans up.
		journalWriter.write(DIRTY + ' ' + key + '\n');
		journalWriter.flush();
		return editor;
	}

	private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
		DiskLruCacheEntry entry = editor.entry;
		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.getDirtyFile(i);
			// A value that wasn't written during the edit keeps its old clean file.
			if (success && dirty.exists()) {
				File clean = entry.getCleanFile(i);
				clean.delete();
				dirty.renameTo(clean);
				// Size changes by the difference: replacing a 100-byte value with 150 bytes adds
				// 50.
				size = size - entry.lengths[i] + clean.length();
				entry.lengths[i] = clean.length();
			} else {
				dirty.delete();
			}
		}
		entry.currentEditor = null;
		// A first write succeeds only if every value now has a clean file; a later edit may
		// rewrite just some of them.
		if (success && (entry.readable || allWritten(entry))) {
			entry.readable = true;
			journalWriter.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
		} else {
			// A failed or incomplete edit drops the key from the map and logs REMOVE.
			lruEntries.remove(entry.key);
			journalWriter.write(REMOVE + ' ' + entry.key + '\n');
		}
		journalWriter.flush();
		// Trimming runs after every finished edit, successful or not.
		trimToSize();
	}

	private boolean allWritten(DiskLruCacheEntry entry) {
		for (int i = 0; i < valueCount; i++) {
			if (!entry.getCleanFile(i).exists()) {
				return false;
			}
		}
		return true;
	}

	/** Removes the entry and its files; false when there is none or it is being edited. */
	public synchronized boolean remove(String key) throws IOException {
		DiskLruCacheEntry entry = lruEntries.get(key);
		// An entry that is being edited can't be removed.
		if (entry == null || entry.currentEditor != null) {
			return false;
		}
		for (int i = 0; i < valueCount; i++) {
			File file = entry.getCleanFile(i);
			file.delete();
			// Subtracting each length keeps size equal to the bytes of the remaining entries.
			size -= entry.lengths[i];
			entry.lengths[i] = 0;
		}
		lruEntries.remove(key);
		// REMOVE is logged, so the entry stays gone after a restart.
		journalWriter.append(REMOVE + ' ' + key + '\n');
		journalWriter.flush();
		return true;
	}

	private void trimToSize() throws IOException {
		while (size > maxSize) {
			// The first entry in access order is the least recently used one.
			Map.Entry<String, DiskLruCacheEntry> eldest = lruEntries.entrySet().iterator().next();
			// remove runs under the same monitor, which is allowed because Java monitors are
			// reentrant.
			remove(eldest.getKey());
		}
	}

	/** Edits the values of one entry. Write errors are marked and turn the commit into an abort. */
	public static final class Editor {
		private final DiskLruCache cache;
		private final DiskLruCacheEntry entry;
		/**
		 * Set through markWriteError; when set, commit acts as an abort and also removes the key.
		 */
		private boolean hasErrors;

		private Editor(DiskLruCache cache, DiskLruCacheEntry entry) {
			this.cache = cache;
			this.entry = entry;
		}

		public static void markWriteError(Editor editor) {
			editor.hasErrors = true;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			// Values are written to the dirty file for that index, and completeEdit later moves
			// them to the clean file.
			return new EditorOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)));
		}

		public void commit() throws IOException {
			if (hasErrors) {
				cache.completeEdit(this, false);
				// After the failed completeEdit this also clears any clean files that are still
				// recorded for the key.
				cache.remove(entry.key);
			} else {
				cache.completeEdit(this, true);
			}
		}

		public void abort() throws IOException {
			// The dirty files are discarded, the key is dropped from the map, and REMOVE is
			// logged.
			cache.completeEdit(this, false);
		}
	}
}
