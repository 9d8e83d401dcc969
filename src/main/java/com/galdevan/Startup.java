/*
 * Shows a splash screen, then hands over to the app's main activity. On create it makes sure the
 * external and internal files and cache directories exist and hides the system UI. It then shows a
 * Banner whose logo and background color come from manifest meta-data. A Handler posts startGame
 * after SPLASH_HOLD milliseconds, so the switch to the main activity only happens while the splash
 * stays in front.
 */
package com.galdevan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;

public class Startup extends Activity
{
	// Splash screen
	protected Handler mHandler = new Handler();
	/**
	 * Splash duration in milliseconds, used both for the first start and after each restart.
	 */
	private static final int SPLASH_HOLD = 2000;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		beginStartupFlow();
	}

	private void beginStartupFlow()
	{
		// desired storage locations
		File f = getExternalFilesDir(null);
		// Each directory getter may return null, so creation is tried only for a non-null path
		// that does not exist yet.
		if (f != null && !f.exists()) f.mkdirs();
		f = getExternalCacheDir();
		if (f != null && !f.exists()) f.mkdirs();
		f = getFilesDir();
		if (f != null && !f.exists()) f.mkdirs();
		f = getCacheDir();
		if (f != null && !f.exists()) f.mkdirs();

		// Splash Screen
			startSplash();
	}

	private void startGame()
	{
		Class<?> activity = Util.getMainActivity(this);
		Intent mainIntent = new Intent(this, activity);
		// CLEAR_TOP removes any activities above an existing instance of the target, and finishing
		// keeps Back from returning to the splash.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		finish(); // kill splash off
	}

	private void startGameDelayed(long delay)
	{
		mHandler.postDelayed(new Runnable(){ public void run() { startGame(); } }, delay);
	}

	// Leaving the splash drops the pending start; coming back to it starts the delay again.
	@Override protected void onStop()
	{
		super.onStop();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override protected void onRestart()
	{
		super.onRestart();
		startGameDelayed(SPLASH_HOLD);
	}
	
	protected void startSplash()
	{
		hideUI();

		int logoId = Util.getMetaData(this).getInt("com.jbe.splash");
		int clearColor = 0xFFFFFFFF;
		String splashClear = Util.getMetaData(this).getString("com.jbe.splashclear");
		// The hex string is parsed as a long because ARGB values with the top bit set overflow
		// Integer.parseInt. For example, "FF000000" gives 4278190080, which casts to the int
		// -16777216, opaque black. Without the key the color stays opaque white.
		if (splashClear != null)
			clearColor = (int) Long.parseLong(splashClear, 16);
		Banner b = new Banner(this, logoId, clearColor);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(b);
		startGameDelayed(SPLASH_HOLD);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void scaleImageButton(ImageButton button, float scale)
	{
		// Before API 11 the button keeps its size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			button.setScaleX(scale);
			button.setScaleY(scale);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideUI()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			View decor = getWindow().getDecorView();
			// Below Honeycomb the system UI is left as it is.
			decor.setSystemUiVisibility(BackCompat.View.STATUS_BAR_HIDDEN);
		}
	}
	
    protected class Banner extends RelativeLayout
    {
		public Banner(Context context, int logoId, int clearColor)
		{
			super(context);
			setBackgroundColor(clearColor);
			addView(new Image(context, logoId));
		}

		class Image extends View
		{
			private final Drawable logo;
			
			public Image(Context context, int id)
			{
				super(context);
				logo = context.getResources().getDrawable(id);
				BackCompat.View.setBackgroundDrawable(this, logo);
			}
			
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{
				LayoutParams p = (LayoutParams)getLayoutParams();
				
				int origWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				int height = View.MeasureSpec.getSize(heightMeasureSpec);
				// Width keeps the logo's aspect ratio at the full available height. For example,
				// height 400 with a 300x200 logo gives width 600. The logo must report a positive
				// intrinsic height.
				int intrinsWidth = logo.getIntrinsicWidth();
				int intrinsHeight = logo.getIntrinsicHeight();
				int width = height * intrinsWidth / intrinsHeight;
				// The left margin is set only while it is still 0, so later measure passes keep
				// the first centering. For example, 1000 available with width 600 gives a margin
				// of 200.
				setMeasuredDimension(width, height);
				
				// center the logo horizontally
				if (p.leftMargin == 0)
					p.leftMargin = (origWidth - width) / 2;
			}
		}
    }
}
