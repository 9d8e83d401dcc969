/*
 * Tests the Google Play social and cloud layers against the Play services stubs. Their client
 * fails with sign-in required until the sign-in screen has been started, so a first launch opens
 * that screen and each test answers it through answerSignInScreen. Scores, unlocks and saves are
 * read back from the stubs' public collections.
 */
package com.galdevan.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.galdevan.Cloud;
import com.galdevan.RCRDX.Activity;
import com.galdevan.Social;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest
{
	/**
	 * The game activity of the current test, set by launch; the screens are started from it.
	 */
	private Activity mGame;

	private Social launch()
	{
		mGame = Robolectric.setupActivity(Activity.class);
		Social social = Activity.initSocial();
		// Runs the work posted during launch, which includes the automatic sign-in attempt.
		shadowOf(Looper.getMainLooper()).idle();
		return social;
	}

	// the sign-in screen that the launch showed, answered with resultCode
	private void answerSignInScreen(int resultCode)
	{
		// Only valid when a screen was started; with none, screen is null and the next line
		// throws.
		ShadowActivity.IntentForResult screen = shadowOf(mGame).getNextStartedActivityForResult();
		shadowOf(mGame).receiveResult(screen.intent, resultCode, null);
	}

	private Social signIn()
	{
		Social social = launch();
		answerSignInScreen(Activity.RESULT_OK);
		return social;
	}

	// write() runs in the background, one save after the other
	private static void waitForWrites() throws Exception
	{
		// A no-op queued behind earlier writes on the same serial executor; once it completes,
		// every earlier write has finished, or the test fails after 10 s.
		FutureTask<Void> done = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
	}

	@Test public void firstFailureSignsInThroughTheSignInScreen()
	{
		Social social = signIn();
		assertTrue(social instanceof GooglePlay);
		assertTrue(social.isSignedIn());
		// The first launch records 1 under GOOGLEPLAY_AUTO_SIGNIN in the "jbe" preferences.
		assertEquals(1, mGame.getSharedPreferences("jbe", Context.MODE_PRIVATE).getInt("GOOGLEPLAY_AUTO_SIGNIN", 0));
	}

	@Test public void automaticSignInIsTriedOncePerInstall()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("jbe", Context.MODE_PRIVATE).edit()
			.putInt("GOOGLEPLAY_AUTO_SIGNIN", 1).commit();
		Social social = launch();
		// With that preference already 1, the launch opens no sign-in screen, and only userSignIn
		// does.
		assertNull(shadowOf(mGame).getNextStartedActivityForResult());
		assertFalse(social.isSignedIn());

		social.userSignIn();
		answerSignInScreen(Activity.RESULT_OK);
		assertTrue(social.isSignedIn());
	}

	@Test public void cancelledSignInScreenLeavesSignedOut()
	{
		Social social = launch();
		answerSignInScreen(Activity.RESULT_CANCELED);
		assertFalse(social.isSignedIn());
		social.viewLeaderboards();
		// Signed out, viewLeaderboards starts no screen.
		assertNull(shadowOf(mGame).getNextStartedActivityForResult());
	}

	@Test public void signedInPlayerUnlocksAndScores()
	{
		Social social = signIn();
		social.unlockAchievement("gp.half", true, 0.5f);
		social.unlockAchievement("gp.full", true, 1.0f);
		// Progress below 1.0 does not unlock on Google Play; 1.0 does.
		assertFalse(Games.Achievements.unlocked.contains("gp.half"));
		assertTrue(Games.Achievements.unlocked.contains("gp.full"));

		social.updateLeaderboard("gp.time", social.secondsToScore(12.5));
		// 12.5 seconds become 12500, milliseconds here.
		assertEquals(Long.valueOf(12500), Games.Leaderboards.scores.get("gp.time"));

		social.viewAchievements();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(mGame).getNextStartedActivity().getAction());
		social.viewLeaderboards();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(mGame).getNextStartedActivity().getAction());
	}

	@Test public void cloudReadsBackWhatItWrote() throws Exception
	{
		signIn();
		Cloud cloud = Activity.initCloud();
		assertTrue(cloud.isAvailable());
		cloud.write("one".getBytes(), "cloud.one");
		cloud.write("two".getBytes(), "cloud.two");
		cloud.write(new byte[0], "cloud.empty");
		waitForWrites();
		assertArrayEquals("one".getBytes(), cloud.read("cloud.one"));
		assertArrayEquals("two".getBytes(), cloud.read("cloud.two"));
		// An empty save reads back as null, not as an empty array.
		assertNull(cloud.read("cloud.empty"));
		// each read closes the save that it opened
		assertTrue(Games.Snapshots.opened.isEmpty());
	}

	@Test public void cloudConflictKeepsTheNewerSave() throws Exception
	{
		signIn();
		Cloud cloud = Activity.initCloud();
		// another device opens the save, and commits after this one wrote it
		GoogleApiClient client = GooglePlay.Get().getClient();
		// Opened before the cloud write while the save did not yet exist, so its commit after that
		// write leaves a conflict with a later time.
		Snapshot other = Games.Snapshots.open(client, "cloud.conflict", true).await().getSnapshot();
		cloud.write("older".getBytes(), "cloud.conflict");
		waitForWrites();
		other.getSnapshotContents().writeBytes("newer".getBytes());
		Games.Snapshots.commitAndClose(client, other, SnapshotMetadataChange.EMPTY_CHANGE);

		// The read resolves the conflict in favour of the later commit, "newer".
		assertArrayEquals("newer".getBytes(), cloud.read("cloud.conflict"));
	}
}
