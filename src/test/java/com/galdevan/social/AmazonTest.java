/*
 * Runs the social layer with the store id set to AMAZON against the GameCircle stubs. The Amazon
 * build has no cloud, and it reports signed in only after the main looper runs the stub's posted
 * ready callback.
 */
package com.galdevan.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.galdevan.MetaData;
import com.galdevan.RCRDX.Activity;
import com.galdevan.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonTest
{
	@Test public void gameCircleSignsInAndTakesProgressAndScores()
	{
		MetaData.get().putString("com.jbe.storeid", "AMAZON");
		Robolectric.setupActivity(Activity.class);
		Social social = Activity.initSocial();
		assertTrue(social instanceof Amazon);
		assertNull(Activity.initCloud());
		assertFalse(social.isSignedIn());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(social.isSignedIn());

		AmazonGamesClient client = AmazonGamesClient.getInstance();
		assertEquals(PopUpLocation.TOP_CENTER, client.popUpLocation);
		social.unlockAchievement("ags.half", true, 0.5f);
		// Progress 0.5 is passed on as 50 percent.
		assertEquals(50.0f, client.getAchievementsClient().progress.get("ags.half"), 0.0f);
		social.updateLeaderboard("ags.time", social.secondsToScore(12.5));
		// 12.5 seconds become 1250, hundredths of a second here against 12500 on Google Play.
		assertEquals(Long.valueOf(1250), client.getLeaderboardsClient().scores.get("ags.time"));
		social.viewAchievements();
		social.viewLeaderboards();
		assertTrue(client.getAchievementsClient().overlayShown);
		assertTrue(client.getLeaderboardsClient().overlayShown);

		MetaData.get().putBoolean("com.jbe.social", false);
		// With social meta-data false, initSocial gives no social layer at all.
		assertNull(Activity.initSocial());
	}
}
