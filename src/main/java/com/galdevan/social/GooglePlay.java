/*
 * Implements the social interface through a Google Play games helper and relays sign-in results.
 * The constructor records itself as the shared instance at once, but creates and starts the helper
 * in a runnable on the activity's handler, so mHelper is set only after that runs. Sign-in state
 * arrives through the listener callbacks, and each view or submit call does nothing until
 * onSignInSucceeded sets the flag.
 */
package com.galdevan.social;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.galdevan.RCRDX.Activity;
import com.galdevan.Social;
import com.galdevan.social.googleplay.Helper;

public class GooglePlay extends Social
	implements Helper.GameHelperListener
{
	/**
	 * Last constructed instance; the activity forwards activity results through it.
	 */
	static GooglePlay inst;
	public static GooglePlay Get()
	{ return inst; }

	private Helper mHelper;
	public GoogleApiClient getClient()
	{ return mHelper.getClient(); }
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{ mHelper.onActivityResult(requestCode, resultCode, data); }

	public GooglePlay()
	{
		Activity.inst().run(new Runnable() { @Override public void run() {
			Activity ctx = Activity.inst();
			mHelper = new Helper(ctx);
			mHelper.setup(GooglePlay.this);
			mHelper.onStart(ctx);
		}});

		inst = this;
	}

	private boolean mSignedIn = false;
	private boolean mFirstTime = true;
	@Override public boolean isSignedIn()
	{ return mSignedIn; }

	@Override public void userSignIn()
	{ mHelper.beginUserInitiatedSignIn(); }

	@Override public void viewAchievements()
	{
		if (mSignedIn)
			mHelper.startAchievements();
	}

	@Override public void viewLeaderboards()
	{
		if (mSignedIn)
		{
			mHelper.startLeaderboards();
		}
	}

	@Override
	public void updateLeaderboard(String tag, long value)
	{
		if (mSignedIn)
			mHelper.submitScore(tag, value);
	}

	@Override
	public void unlockAchievement(String tag, boolean isIncremental, float value)
	{
		if (mSignedIn)
		{
			// only unlock once fully complete
			if (value >= 1.0f)
				mHelper.unlockAchievement(tag);
		}
	}
	
	@Override
	public long secondsToScore(double seconds)
	{ return (long)(seconds * 1000.0); }

	@Override
	public void onSignInFailed()
	{
		mSignedIn = false;
		// Only the first failure in a session may retry, and the persisted counter caps automatic
		// retries across sessions at one. With the counter at 0 it becomes 1 and a sign-in starts;
		// later failures just stay signed out.
		if (mFirstTime)
		{
			// only retry a limited number of times, on the first failure of this session
			final int ATTEMPTS_ALLOWED = 1;
			SharedPreferences prefs = Activity.inst().getSharedPreferences("jbe", Context.MODE_PRIVATE);
			int GOOGLEPLAY_AUTO_SIGNIN = prefs.getInt("GOOGLEPLAY_AUTO_SIGNIN", 0);
			// attempt to sign them in
			if (GOOGLEPLAY_AUTO_SIGNIN < ATTEMPTS_ALLOWED)
			{
				GOOGLEPLAY_AUTO_SIGNIN += 1;
				prefs.edit().putInt("GOOGLEPLAY_AUTO_SIGNIN",
					GOOGLEPLAY_AUTO_SIGNIN).commit();
				mHelper.beginUserInitiatedSignIn();
			}
			// no longer first time
			mFirstTime = false;
		}
	}

	@Override
	public void onSignInSucceeded()
	{
		mSignedIn = true;
		mFirstTime = false;
	}
}
