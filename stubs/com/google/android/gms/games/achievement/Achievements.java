// Stand-in for Play Games achievements: keeps what was unlocked; the achievements screen is a plain intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements
{
	public final Set<String> unlocked = new HashSet<>();

	public Intent getAchievementsIntent(GoogleApiClient client)
	{ return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"); }

	public void unlock(GoogleApiClient client, String id)
	{ unlocked.add(id); }
}
