// Stand-in for Play Games saved games: keeps each save's bytes and last-modified time in memory for the
// process. A commit from a snapshot opened before another commit of the same name leaves the two in
// conflict, and open reports both until resolveConflict keeps one. open always creates a missing save.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Snapshots
{
	public static class OpenSnapshotResult
	{
		private final Status mStatus;
		private final Snapshot mSnapshot;
		private final Snapshot mConflictingSnapshot;

		OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot)
		{
			mStatus = new Status(statusCode);
			mSnapshot = snapshot;
			mConflictingSnapshot = conflictingSnapshot;
		}

		public Status getStatus() { return mStatus; }
		public Snapshot getSnapshot() { return mSnapshot; }
		public Snapshot getConflictingSnapshot() { return mConflictingSnapshot; }
		public String getConflictId() { return mSnapshot.mName; }
	}

	private final Map<String, Snapshot> mSaves = new HashMap<>();
	private final Map<String, Snapshot> mConflicts = new HashMap<>();
	private long mLastTime;

	private static Snapshot reopen(Snapshot save)
	{ return new Snapshot(save.mName, save.getSnapshotContents().mData, save.mTime); }

	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create)
	{
		Snapshot save = mSaves.get(name);
		if (save == null)
			save = new Snapshot(name, new byte[0], 0);
		Snapshot conflict = mConflicts.get(name);
		return new PendingResult<>(conflict == null
			? new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, reopen(save), null)
			: new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, reopen(save), reopen(conflict)));
	}

	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
	{
		mConflicts.remove(conflictId);
		mSaves.put(conflictId, snapshot);
		return open(client, conflictId, false);
	}

	public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		Snapshot save = mSaves.get(snapshot.mName);
		// each commit gets a later time than the one before
		mLastTime = Math.max(System.currentTimeMillis(), mLastTime + 1);
		Snapshot commit = new Snapshot(snapshot.mName, snapshot.getSnapshotContents().mData, mLastTime);
		if (snapshot.mTime != (save == null ? 0 : save.mTime))
			mConflicts.put(snapshot.mName, commit);
		else
			mSaves.put(snapshot.mName, commit);
	}

	public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
	{
	}
}
