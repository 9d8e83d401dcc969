// Stand-in for the Amazon GameCircle client: initialize makes the service ready and hands the client to
// onServiceReady on the main thread. It keeps where pop-ups show, for a run to read back.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames
{
	private static AmazonGamesClient sInstance;
	public static AmazonGamesClient getInstance() { return sInstance; }

	private final AchievementsClient mAchievementsClient = new AchievementsClient();
	private final LeaderboardsClient mLeaderboardsClient = new LeaderboardsClient();
	public PopUpLocation popUpLocation;

	public static void initialize(Activity activity, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
			sInstance = new AmazonGamesClient();
			callback.onServiceReady(sInstance);
		}});
	}

	@Override public AchievementsClient getAchievementsClient() { return mAchievementsClient; }
	@Override public LeaderboardsClient getLeaderboardsClient() { return mLeaderboardsClient; }
	@Override public void setPopUpLocation(PopUpLocation location) { popUpLocation = location; }
}
