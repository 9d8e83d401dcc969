// Stand-in for Play Games leaderboards: keeps the last score submitted to each; the leaderboards screen is a
// plain intent.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards
{
	public final Map<String, Long> scores = new HashMap<>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient client)
	{ return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"); }

	public void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{ scores.put(leaderboardId, score); }
}
