/*
 * Common interface for achievement and leaderboard providers, with init choosing one from metadata
 * and the activity's store. Only Google Play and Amazon get an instance; any other store, or an
 * unset flag, yields null.
 */
package com.galdevan;

import com.galdevan.RCRDX.Activity;
import com.galdevan.social.Amazon;
import com.galdevan.social.GooglePlay;

public abstract class Social
{
	public static Social init()
	{
		// check for metadata setting
		if (Util.getMetaData(Activity.inst()).getBoolean("com.jbe.social"))
		{
			// depending on data, initialize
			int store = Activity.inst().getStore();
			if (store == Activity.Store.GOOGLEPLAY.ordinal()){
				return new GooglePlay();
			}
			else if (store == Activity.Store.AMAZON.ordinal()){
				return new Amazon();
			}
		}
		return null;
	}

	public abstract boolean isSignedIn();
	public void userSignIn(){}
	public abstract void viewAchievements();
	public abstract void viewLeaderboards();
	public abstract void updateLeaderboard(String tag, long value);
	public abstract void unlockAchievement(String tag, boolean isIncremental, float value);
	/**
	 * Each provider sets its own score unit for a time.
	 */
	public abstract long secondsToScore(double seconds);
}
