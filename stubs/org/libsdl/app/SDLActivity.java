// Stand-in for the SDL engine's activity. The game's native libraries are not part of this source, so it
// loads none: it only gives the activity its surface view as content.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

public class SDLActivity extends Activity
{
	protected static SurfaceView mSurface;

	// the native libraries a real engine would load
	protected String[] getLibraries() { return new String[0]; }

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSurface = new SurfaceView(this);
		setContentView(mSurface);
	}
}
