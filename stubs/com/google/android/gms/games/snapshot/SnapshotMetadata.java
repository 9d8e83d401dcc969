// Stand-in for a Play Games saved game's metadata.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata
{
	private final long mLastModifiedTimestamp;
	SnapshotMetadata(long lastModifiedTimestamp) { mLastModifiedTimestamp = lastModifiedTimestamp; }
	public long getLastModifiedTimestamp() { return mLastModifiedTimestamp; }
}
