// Stand-in for a Google Play services call's pending result: the stand-in's calls are done when they return.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	private final R mResult;
	public PendingResult(R result) { mResult = result; }
	public R await() { return mResult; }
}
