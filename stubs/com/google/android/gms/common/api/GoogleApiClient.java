// Stand-in for Google Play services' API client: connect() connects once the player of this application has
// been through the sign-in screen, and fails with a sign-in-required result until then.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public interface ConnectionCallbacks { void onConnected(Bundle connectionHint); }
	public interface OnConnectionFailedListener { void onConnectionFailed(ConnectionResult result); }

	public static class Builder
	{
		private final Context mContext;
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
		{
			mContext = context;
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public Builder addApi(Api api) { return this; }
		public GoogleApiClient build() { return new GoogleApiClient(this); }
	}

	private final Builder mBuilder;
	private GoogleApiClient(Builder builder) { mBuilder = builder; }

	public void connect()
	{
		if (ConnectionResult.signedIn == mBuilder.mContext.getApplicationContext())
			mBuilder.mCallbacks.onConnected(null);
		else
			mBuilder.mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
	}
}
