// Stand-in for the Amazon GameCircle service, as the game sees it once it is ready.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

public interface AmazonGames
{
	AchievementsClient getAchievementsClient();
	LeaderboardsClient getLeaderboardsClient();
	void setPopUpLocation(PopUpLocation location);
}
