// Stand-in for a Play Games saved game, as opened from the save of its name.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	final String mName;
	// last-modified time of the save it was opened from, 0 for a new one
	final long mTime;
	private final SnapshotContents mContents;

	Snapshot(String name, byte[] data, long time)
	{
		mName = name;
		mTime = time;
		mContents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata() { return new SnapshotMetadata(mTime); }
	public SnapshotContents getSnapshotContents() { return mContents; }
}
