/*
 * Drives one smoke run of the app. CatalogueServer is started and the shadowed ConnectivityManager
 * reports a connected, active Wi-Fi. HomeActivity is then built through setup, and after five
 * seconds of draining the main looper its decor view is walked for texts and drawn into a bitmap.
 */
package com.tordevia.player;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevia.player.ui.HomeActivity;

import org.junit.Test;
import server.CatalogueServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, with Robolectric as the device and the stand-in server for
 * the outside sites: on Wi-Fi, HomeActivity opens; the texts on the screen are printed and the
 * screen is saved as target/home.png.
 * Run it with: mvn -B test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

	@Test
	public void start() throws Exception {
		CatalogueServer.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Both the Wi-Fi slot and the active network get the same connected info, so code that
		// asks either question sees Wi-Fi.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Fifty rounds of 100 ms give background loads about five seconds of real time. Each round
		// drains the main looper, so results those loads posted are applied before the next wait.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = home.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(screen, texts);
		System.out.println("Screen of " + home.getClass().getSimpleName() + ":" + texts);

		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets the draw
		// below render real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not shown hides its whole subtree, so the walk stops here and hidden
		// texts stay out of the print.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped. Each other text goes on its own indented line, in depth-first
		// child order, buttons included since they are TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
