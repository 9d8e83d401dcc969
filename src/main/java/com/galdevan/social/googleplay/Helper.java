/*
 * Drives sign-in through one GoogleApiClient that reports back to this object for both success and
 * failure. setup must run before any other method, since it creates the client. A failed
 * connection is stored, and only a user-initiated attempt turns it into the resolution screen. The
 * activity must forward its results to onActivityResult so that an accepted screen leads to a
 * fresh connect.
 */
package com.galdevan.social.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Google Play Games: silently at start, and through the service's sign-in
 * screen when the player asks for it.
 */
public class Helper
	implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Each connect ends in one of these calls, unless a resolution screen is started; the outcome
	 * then waits for onActivityResult.
	 */
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	// request codes of the screens started for result
	static final int RC_RESOLVE = 9001;
	/**
	 * Used for the achievements and leaderboards screens, whose results onActivityResult drops
	 * because it only acts on RC_RESOLVE.
	 */
	static final int RC_UNUSED = 9002;

	private final Activity mActivity;
	private GameHelperListener mListener;
	private GoogleApiClient mClient;
	// the last failed connection, whose resolution a user-initiated sign-in shows
	private ConnectionResult mFailure;
	/**
	 * Decides whether onConnectionFailed shows the resolution screen or just reports failure.
	 */
	private boolean mUserInitiated = false;

	public Helper(Activity activity)
	{ mActivity = activity; }

	public void setup(GameHelperListener listener)
	{
		mListener = listener;
		mClient = new GoogleApiClient.Builder(mActivity, this, this).addApi(Games.API).build();
	}

	public GoogleApiClient getClient()
	{ return mClient; }

	// silent sign-in
	public void onStart(Activity activity)
	{ mClient.connect(); }

	public void beginUserInitiatedSignIn()
	{
		mUserInitiated = true;
		// A stored failure is resolved at once, with no new connect; otherwise the connect's
		// failure reaches onConnectionFailed with the flag set.
		if (mFailure != null)
			resolveFailure();
		else
			mClient.connect();
	}

	private void resolveFailure()
	{
		// Cleared first, so if the connect after an accepted screen fails again, it reports
		// onSignInFailed instead of reopening the screen.
		mUserInitiated = false;
		// With no resolution, or when the screen can't be sent, this falls through to
		// onSignInFailed, and mFailure stays set for the next try.
		if (mFailure.hasResolution())
		{
			try
			{
				mFailure.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
			}
		}
		mListener.onSignInFailed();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != RC_RESOLVE)
			return;
		if (resultCode == Activity.RESULT_OK)
			mClient.connect();
		else
			mListener.onSignInFailed();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Clearing the failure makes a later user sign-in connect again rather than replay an old
		// resolution.
		mFailure = null;
		mUserInitiated = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Kept even when silent, so a later beginUserInitiatedSignIn can show this resolution
		// directly.
		mFailure = result;
		// a silent failure shows nothing
		if (mUserInitiated)
			resolveFailure();
		else
			mListener.onSignInFailed();
	}

	public void startAchievements()
	{ mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mClient), RC_UNUSED); }

	public void startLeaderboards()
	{ mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mClient), RC_UNUSED); }

	/**
	 * Passes the client straight through, with no check here that it is connected.
	 */
	public void submitScore(String leaderboardId, long score)
	{ Games.Leaderboards.submitScore(mClient, leaderboardId, score); }

	public void unlockAchievement(String achievementId)
	{ Games.Achievements.unlock(mClient, achievementId); }
}
