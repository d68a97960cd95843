/*
 * Robolectric tests of the core library. A Numbers fragment fed from a queue of pages checks
 * paging, the footer and error toasts. DiskLruCache is checked for eviction and for reopening.
 * StringUtils formatting is checked, and ImageFetcher is tested against a local HttpServer.
 * Asynchronous results are awaited with waitFor.
 */
package com.tordevia.core;

import static com.tordevia.player.ui.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tordevia.core.ui.base.BaseActivity;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.ui.base.fragment.FragmentPage;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.image.DiskLruCache;
import com.tordevia.core.utils.image.ImageFetcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreLibraryTest {

	/**
	 * Gives each test a fresh folder that is removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A bare BaseActivity, so the tests get its setup, such as mImageFetcher.
	 */
	public static class Host extends BaseActivity {
	}

	/** Items come from a list the test sets, or an exception. */
	public static class Numbers extends FragmentPage<Integer> {
		/**
		 * Each onPaged call takes the first queued page; an empty queue gives an empty page.
		 */
		List<List<Integer>> pages = new ArrayList<List<Integer>>();
		/**
		 * When set, every load throws it.
		 */
		RuntimeException failure;

		/**
		 * Builds a ListView with android.R.id.list, a loading view and a hidden no-data text.
		 */
		@Override
		public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container,
				android.os.Bundle state) {
			FrameLayout root = new FrameLayout(getActivity());
			ListView list = new ListView(getActivity());
			list.setId(android.R.id.list);
			root.addView(list);
			View loading = new View(getActivity());
			loading.setId(R.id.loading);
			root.addView(loading);
			TextView nodata = new TextView(getActivity());
			nodata.setId(R.id.nodata);
			nodata.setVisibility(View.GONE);
			root.addView(nodata);
			return root;
		}

		@Override
		protected List<Integer> onPaged(int pageIndex, int pageCount) {
			if (failure != null) {
				throw failure;
			}
			return pages.isEmpty() ? new ArrayList<Integer>() : pages.remove(0);
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(parent.getContext());
			view.setText(String.valueOf(getItem(position)));
			return view;
		}
	}

	/**
	 * For example, range(100, 3) gives [100, 101, 102].
	 */
	static List<Integer> range(int from, int count) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			list.add(from + i);
		}
		return list;
	}

	static Numbers host(Numbers fragment) {
		// setup takes the activity through create, start and resume. Running pending transactions
		// attaches the fragment now, so its view exists on return.
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	@Test
	public void listLoadsPagesAndRemovesTheFooterAtAShortPage() throws Exception {
		final Numbers list = host(new Numbers());
		// The first refresh gets 100–119, the second refresh 0–19, and load then gets a short
		// page, 20–24.
		list.pages.add(range(100, 20));
		list.pages.add(range(0, 20));
		list.pages.add(range(20, 5));
		list.refresh();
		// Loading shows before the page arrives.
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.loading).getVisibility());
		waitFor(() -> list.getCount() == 20);
		ListView view = (ListView) ((FragmentList<Integer>) list).mListView;
		assertEquals(View.GONE, list.getView().findViewById(R.id.loading).getVisibility());
		list.refresh();
		// A refresh replaces the items instead of appending, so item 0 becomes 0.
		waitFor(() -> list.getItem(0) == 0);
		// A footer added on every refresh would make this 2.
		assertEquals("one footer after a second refresh", 1, view.getFooterViewsCount());
		list.load();
		// 20 + 5 = 25; a page of 5, shorter than 20, removes the footer.
		waitFor(() -> list.getCount() == 25);
		assertEquals(0, view.getFooterViewsCount());
		assertEquals(Integer.valueOf(24), list.getItem(24));
	}

	@Test
	public void anErrorKeepsTheItemsAndToasts() throws Exception {
		final Numbers list = host(new Numbers());
		list.pages.add(range(0, 3));
		list.refresh();
		waitFor(() -> list.getCount() == 3);
		// A failed refresh keeps the old items and toasts the message.
		list.failure = new IllegalStateException("server down");
		list.refresh();
		waitFor(() -> "server down".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getCount());
		// A NullPointerException has no message, so its toString, the class name, is what appears.
		list.failure = new NullPointerException();
		list.refresh();
		waitFor(() -> "java.lang.NullPointerException".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getCount());
	}

	static void put(DiskLruCache cache, String key, int bytes) throws Exception {
		DiskLruCache.Editor editor = cache.edit(key);
		// Index 0 is the single value per entry, since the cache opens with one value.
		OutputStream out = editor.newOutputStream(0);
		out.write(new byte[bytes]);
		out.close();
		editor.commit();
	}

	static int read(DiskLruCache cache, String key) throws Exception {
		InputStream in = cache.get(key, 0);
		if (in == null) {
			// -1 marks a missing entry, so it cannot be confused with an empty one.
			return -1;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.size();
	}

	@Test
	public void diskCacheKeepsEntriesAcrossOpensAndEvictsTheLeastRecentlyUsed() throws Exception {
		File dir = tmp.newFolder("cache");
		// Application version 1, one value per entry, and at most 250 bytes.
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 250);
		put(cache, "a", 100);
		put(cache, "b", 100);
		// Reading a makes it most recent, so when c brings the total to 300 bytes, b is evicted.
		assertEquals(100, read(cache, "a"));
		put(cache, "c", 100);
		assertEquals(-1, read(cache, "b"));
		// The evicted entry's file, key plus ".0", is removed.
		assertFalse(new File(dir, "b.0").exists());

		// Reopening replays the cache's journal, so a and c are still there.
		DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 250);
		assertEquals(100, read(reopened, "a"));
		assertEquals(100, read(reopened, "c"));
		assertNotNull(reopened.edit("a"));
		// While the first editor is open, a second edit gets null.
		assertNull("an entry being edited gives no second editor", reopened.edit("a"));
	}

	@Test
	public void screenTextFormatting() {
		// Below 1024 bytes the size is shown in bytes; 1536/1024 = 1.5 gives "1.50KB".
		assertEquals("512B", StringUtils.generateFileSize(512));
		assertEquals("1.50KB", StringUtils.generateFileSize(1536));
		assertEquals("2.00MB", StringUtils.generateFileSize(2 * 1024 * 1024));
		// 65000 ms is 65 s, giving 01:05; 3661000 ms is 1 h 1 min 1 s, and the hours are not
		// padded.
		assertEquals("01:05", StringUtils.generateTime(65000));
		assertEquals("1:01:01", StringUtils.generateTime(3661000));
		// 300 seconds ago reads as five minutes ago.
		assertEquals("5分钟前", StringUtils.getTimeSecondDiff(System.currentTimeMillis() / 1000 - 300));
		// Returns the text between the delimiters, or null when they are absent.
		assertEquals("id=7", StringUtils.substring("a{id=7}b", "{", "}"));
		assertNull(StringUtils.substring("abc", "{", "}"));
		assertTrue(StringUtils.isBlank("  "));
		// Form encoding: a space becomes +, and & becomes %26.
		assertEquals("a+b%26c", StringUtils.encode("a b&c"));
	}

	@Test
	public void imageFetcherSetsAFetchedImageOnTheView() throws Exception {
		// A 4 × 3 image, so the width and height checks prove the image was decoded.
		Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		// Port 0 takes a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/poster.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Host host = Robolectric.buildActivity(Host.class).setup().get();
			ImageFetcher fetcher = host.mImageFetcher;
			final ImageView view = new ImageView(host);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
			fetcher.loadImage(url, view);
			// The fetch is asynchronous, so the test waits for the decoded bitmap.
			waitFor(() -> view.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null
					&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 4);
			assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
			// A second view is served from the memory cache at once.
			ImageView again = new ImageView(host);
			fetcher.loadImage(url, again);
			assertNotNull(((BitmapDrawable) again.getDrawable()).getBitmap());
			// The same Bitmap instance shows the cache served it without decoding again.
			assertSame(((BitmapDrawable) view.getDrawable()).getBitmap(),
					((BitmapDrawable) again.getDrawable()).getBitmap());
		} finally {
			// Stops the server without waiting for exchanges to finish.
			server.stop(0);
		}
	}
}
