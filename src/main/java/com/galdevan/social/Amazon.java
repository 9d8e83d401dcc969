/*
 * Implements Social with the Amazon Games client, giving the game achievements and leaderboards.
 * The constructor passes Login to Activity.inst().run. Initialization reports back through a
 * callback that stores the client in agsClient. Until onServiceReady arrives, agsClient stays
 * null, isSignedIn returns false, and every view, submit and unlock call does nothing.
 */
package com.galdevan.social;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.galdevan.RCRDX.Activity;
import com.galdevan.Social;

import java.util.EnumSet;

public class Amazon extends Social
{
	private AmazonGames agsClient = null;

	public Amazon()
	{
		Activity.inst().run(new Runnable() {
			@Override public void run() { Login(); } });
	}

	private void Login()
	{
		// Skips initialization once a client has been received.
		if (agsClient == null)
		{
			EnumSet<AmazonGamesFeature> features = EnumSet.of(
				AmazonGamesFeature.Achievements,
				AmazonGamesFeature.Leaderboards );

			AmazonGamesClient.initialize( Activity.inst(),
				new AmazonGamesCallback() {
					@Override
					public void onServiceReady(AmazonGamesClient amazonGamesClient){
						// Setting this is what turns every other method on.
						agsClient = amazonGamesClient;
						agsClient.setPopUpLocation(PopUpLocation.TOP_CENTER); }
					@Override
					public void onServiceNotReady(AmazonGamesStatus reason){
						// TODO: handle the error case appropriately
						switch (reason) {}; }
				},
				features );
		}
	}

	@Override
	public boolean isSignedIn()
	{ return agsClient != null; }

	@Override
	public void viewAchievements()
	{
		if (agsClient != null)
		{
			AchievementsClient acClient = agsClient.getAchievementsClient();
			acClient.showAchievementsOverlay();
		}
	}

	@Override
	public void viewLeaderboards()
	{
		if (agsClient != null)
		{
			LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
			lbClient.showLeaderboardsOverlay();
		}
	}

	@Override
	public void updateLeaderboard(String tag, long value)
	{
		if (agsClient != null)
		{
			LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
			lbClient.submitScore(tag, value);
		}
	}

	@Override
	public void unlockAchievement(String tag, boolean isIncremental, float value)
	{
		if (agsClient != null)
		{
			AchievementsClient acClient = agsClient.getAchievementsClient();
			// Progress is passed as a percentage, so a value of 0.5 becomes 50.
			acClient.updateProgress(tag, value * 100.0f);
		}
	}

	/**
	 * Scores are hundredths of a second, truncated toward zero. For example, 2.257 seconds gives
	 * 225.
	 */
	@Override
	public long secondsToScore(double seconds)
	{ return (long)(seconds * 100.0); }
}
