/*
 * Robolectric tests for the splash and game activities, the locale-to-language mapping,
 * expansion-file lookup and device queries. MetaData.get() edits the manifest meta-data in place,
 * so activities or Util calls made later in the same test read the new values. Delays posted to
 * the main looper run only when a test advances it with idle or idleFor.
 */
package com.galdevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galdevan.RCRDX.Activity;
import com.galdevan.RCRDX.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	@Test public void launchShowsSplashThenStartsGame()
	{
		// started as Android starts the app, from its launcher activity
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galdevan.RCRDX");
		// Proves the manifest makes Startup the launcher activity.
		assertEquals(Startup.class.getName(), launcher.getComponent().getClassName());
		Startup startup = Robolectric.buildActivity(Startup.class, launcher).setup().get();
		// The banner is the content view's first child, and the logo is the banner's first child.
		ViewGroup banner = (ViewGroup) ((ViewGroup) startup.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0xFF102040, ((ColorDrawable) banner.getBackground()).getColor());
		assertEquals(R.drawable.logo, shadowOf(banner.getChildAt(0).getBackground()).getCreatedFromResId());
		// A positive measured width shows that setup() ran a layout pass.
		assertTrue(banner.getChildAt(0).getMeasuredWidth() > 0);
		assertNotEquals(0, startup.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(BackCompat.View.STATUS_BAR_HIDDEN, startup.getWindow().getDecorView().getSystemUiVisibility());

		// After 1900 ms nothing has started, and after 100 ms more the game has, so the splash
		// delay falls in (1900, 2000] ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(startup).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent game = shadowOf(startup).getNextStartedActivity();
		assertEquals(Activity.class.getName(), game.getComponent().getClassName());
		// Compared with equality, so CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());
		assertTrue(startup.isFinishing());
	}

	@Test public void gameActivityTakesStoreAndHidesSystemUI()
	{
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity game = controller.get();
		// With the meta-data as shipped the store resolves to GOOGLEPLAY; getStore returns the
		// enum's ordinal.
		assertEquals(Activity.Store.GOOGLEPLAY.ordinal(), game.getStore());
		View surface = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(BackCompat.View.STATUS_BAR_HIDDEN, surface.getSystemUiVisibility());

		// the system UI comes back: hidden again after the delay
		View decor = game.getWindow().getDecorView();
		decor.setSystemUiVisibility(BackCompat.View.STATUS_BAR_VISIBLE);
		// Tells the surface that the system bars came back; the activity hides them again within
		// 600 ms.
		surface.dispatchSystemUiVisibilityChanged(BackCompat.View.STATUS_BAR_VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(BackCompat.View.STATUS_BAR_HIDDEN, decor.getSystemUiVisibility());
		// and so when the activity comes back
		decor.setSystemUiVisibility(BackCompat.View.STATUS_BAR_VISIBLE);
		// A pause and resume hides the bars again too, also within 600 ms.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(BackCompat.View.STATUS_BAR_HIDDEN, decor.getSystemUiVisibility());

		// A one-element array lets the lambda set a flag that it can't capture as a plain local.
		final boolean[] ran = { false };
		game.run(() -> ran[0] = true);
		// run only posts the task; idle() executes it on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ran[0]);

		MetaData.get().putString("com.jbe.storeid", "NOPE");
		// An unknown store id maps to OTHER; a fresh activity is set up after the change so the
		// new value is read.
		assertEquals(Activity.Store.OTHER.ordinal(), Robolectric.setupActivity(Activity.class).getStore());
	}

	@Test public void languageMapsLocale()
	{
		Locale locale = Locale.getDefault();
		try
		{
			// Expected language indexes, in order: English 0, French 1, Italian 2, German 3,
			// Spanish 4.
			int[] expected = { 0, 1, 2, 3, 4 };
			Locale[] locales = { Locale.ENGLISH, Locale.FRENCH, Locale.ITALIAN, Locale.GERMAN, new Locale("es") };
			for (int i = 0; i < locales.length; i++)
			{
				Locale.setDefault(locales[i]);
				assertEquals(expected[i], Activity.getLanguage());
			}
		} finally {
			// The default locale is global to the JVM, so it is restored even when an assertion
			// fails.
			Locale.setDefault(locale);
		}
	}

	@Test public void obbIsLookedUpInObbThenFilesFolders() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		// Without external storage the files and OBB dirs below would not exist.
		ShadowEnvironment.addExternalDir("sdcard");
		MetaData.get().putInt("com.jbe.mainobbversion", 7);
		// Version 7 gives "main.7.<package>.obb".
		String name = "main.7." + ctx.getPackageName() + ".obb";
		assertEquals(name, Util.getOBBFileName(ctx, "main"));
		// Null when the file is in neither folder.
		assertNull(Util.getOBBFile(ctx, "main"));

		File inFiles = new File(ctx.getExternalFilesDir(null), name);
		inFiles.getParentFile().mkdirs();
		inFiles.createNewFile();
		assertEquals(inFiles.getAbsolutePath(), Util.getOBBFile(ctx, "main"));
		File inObb = new File(ctx.getObbDirs()[0], name);
		inObb.getParentFile().mkdirs();
		inObb.createNewFile();
		// Once both copies exist, the OBB folder wins, which fixes the lookup order.
		assertEquals(inObb.getAbsolutePath(), Util.getOBBFile(ctx, "main"));

		// The file exists, yet hasOBB stays false until mainobbsize meta-data is set; getOBBSize
		// returns that value.
		assertFalse(Util.hasOBB("main", ctx));
		MetaData.get().putInt("com.jbe.mainobbsize", 1024);
		assertEquals(1024, Util.getOBBSize("main", ctx));
		assertTrue(Util.hasOBB("main", ctx));
	}

	@Test public void deviceReadsCpuAndManifest() throws Exception
	{
		Activity game = Robolectric.setupActivity(Activity.class);
		assertEquals(34, Util.getTargetSDKVersion(game));
		// The expected value comes from the host's own /proc/cpuinfo, a Features line containing
		// the word neon, so this test needs a host where that file exists.
		boolean neon = Pattern.compile("(?m)^Features\\s*:.*\\bneon\\b").matcher(new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")))).find();
		assertEquals(neon, Util.hasNeon());
	}
}
