// Stand-in for Google Play services' connection result: a sign-in that is required, whose resolution is the
// sign-in screen, a plain intent. Once that screen has been started, the player counts as signed in for the
// application until the process ends.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;
	// the application whose player went through the sign-in screen
	public static Context signedIn;

	private final int mErrorCode;
	public ConnectionResult(int errorCode) { mErrorCode = errorCode; }

	public boolean hasResolution() { return mErrorCode == SIGN_IN_REQUIRED; }

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
		signedIn = activity.getApplicationContext();
	}
}
