// Stand-in for Amazon GameCircle leaderboards: keeps the last score submitted to each and whether the overlay
// was asked for.
package com.amazon.ags.api.leaderboards;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
	public final Map<String, Long> scores = new HashMap<>();
	public boolean overlayShown;

	public void showLeaderboardsOverlay() { overlayShown = true; }
	public void submitScore(String leaderboardId, long score) { scores.put(leaderboardId, score); }
}
