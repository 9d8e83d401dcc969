package com.galdevan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** The application's meta-data as the package manager keeps it, so that a test can change what the app reads. */
public final class MetaData
{
	public static Bundle get()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		return shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData;
	}
}
