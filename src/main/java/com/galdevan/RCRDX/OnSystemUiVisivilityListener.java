/*
 * Re-arms the activity's delayed hide whenever the system reports the UI back at the visible flag
 * value, so the bars hide again.
 */
package com.galdevan.RCRDX;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.galdevan.BackCompat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class OnSystemUiVisivilityListener implements View.OnSystemUiVisibilityChangeListener
{
	@Override
	public void onSystemUiVisibilityChange(int visibility)
	{
		if (visibility == BackCompat.View.STATUS_BAR_VISIBLE) 
		{
			Activity.inst().restoreVisibility();
		}
	}
}
