package com.galdevan.RCRDX;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galdevan.BackCompat;
import com.galdevan.Cloud;
import com.galdevan.Social;
import com.galdevan.Util;
import com.galdevan.social.GooglePlay;

import java.util.Locale;

import org.libsdl.app.SDLActivity;

public class Activity extends SDLActivity
{
	// local singleton
	private static Activity mSingleton;
	/**
	 * Null until onCreate runs; Social, Cloud and the listener depend on it being set.
	 */
	public static Activity inst() { return mSingleton; }

	@Override protected String[] getLibraries() { return new String[] { "RCRDX", }; }

	// store id
	private Store mStore;
	/**
	 * Returns an ordinal so Cloud and Social can compare it against Store values.
	 */
	public int getStore()
	{
		// returns the provided store id
		return mStore.ordinal();
	}

	// Social service provider init
	public static Social initSocial()
	{ return Social.init(); }

	// Cloud service provider init
	public static Cloud initCloud()
	{ return Cloud.init(); }


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initSystemUIVisibility(View view)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			view.setSystemUiVisibility(BackCompat.View.STATUS_BAR_HIDDEN);
			view.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisivilityListener());
		}
	}

	// restore after some time
	private Runnable mHideRunnable = new Runnable()
	{ @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void run()
	{
		View view = getWindow().getDecorView();
		view.setSystemUiVisibility(BackCompat.View.STATUS_BAR_HIDDEN);
	}};

	protected Handler mHandler;
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// initiate
		mSingleton = this;

		// local handler init
		mHandler = new Handler();

		// acquire and validate store id
		String storeid = Util.getMetaData(this).getString("com.jbe.storeid");
		// An unknown or missing "com.jbe.storeid" falls back to OTHER, which gets no social or
		// cloud provider.
		mStore = Store.OTHER;
		if (storeid != null)
		{
			for (Store s : Store.values())
				if (storeid.equals(s.name()))
					mStore = s;
		}

		// continue activity initialization
		super.onCreate(savedInstanceState);

		// hide buttons
		initSystemUIVisibility(mSurface);
	}

	// hide the ui buttons general API call
	public void hideUI()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			restoreVisibility();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		hideUI();
	}

	// hides the system UI again after a delay
	public void restoreVisibility()
	{
		// Removing the pending hide first means repeated calls only push the hide back instead of
		// stacking runs.
		mHandler.removeCallbacks(mHideRunnable);

		int delay = 2400;
		// Sticky immersive mode on KitKat and later can re-hide sooner than the older flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) delay = 600;

		// set post delay to reset UI
    	mHandler.postDelayed(mHideRunnable, delay);
	}

	/**
	 * Runs the runnable on the handler made in onCreate, so it must not be called before onCreate.
	 */
	public void run(Runnable runnable)
	{ mHandler.post(runnable); }

	//** Activity Events **//

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		GooglePlay socGP = GooglePlay.Get();
		if (socGP != null)
			socGP.onActivityResult(requestCode, resultCode, data);
	}

	public static int getLanguage()
	{
		// 0 is the default for any language not listed; 1-4 map French, Italian, German and
		// Spanish, counting both ISO 639-2 codes where two exist.
		int lng = 0;
		String s = Locale.getDefault().getISO3Language();
		// only care about the languages we support
		if (s.equals("fre") || s.equals("fra")) lng = 1;
		else if (s.equals("ita")) lng = 2;
		else if (s.equals("ger") || s.equals("deu")) lng = 3;
		else if (s.equals("spa")) lng = 4;
		return lng;
	}

	public enum Store { GOOGLEPLAY, AMAZON, OUYA, OTHER, COUNT }
}
