// Stand-in for Play Games saved games: keeps each save's bytes and last-modified time in memory for the
// process. A commit from a snapshot opened before another commit of the same name leaves the two in
// conflict, and open reports both until resolveConflict keeps one. open always creates a missing save.
// The snapshots that open gives stay in opened until they are committed, discarded or resolved.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
	public final Set<Snapshot> opened = new HashSet<>();

	private static Snapshot reopen(Snapshot save)
	{ return new Snapshot(save.mName, save.getSnapshotContents().mData, save.mTime); }

	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create)
	{
		Snapshot save = mSaves.get(name);
		if (save == null)
			save = new Snapshot(name, new byte[0], 0);
		Snapshot conflict = mConflicts.get(name);
		OpenSnapshotResult result = conflict == null
			? new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, reopen(save), null)
			: new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, reopen(save), reopen(conflict));
		opened.add(result.getSnapshot());
		if (conflict != null)
			opened.add(result.getConflictingSnapshot());
		return new PendingResult<>(result);
	}

	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
	{
		mConflicts.remove(conflictId);
		opened.removeIf(open -> open.mName.equals(conflictId));
		mSaves.put(conflictId, snapshot);
		return open(client, conflictId, false);
	}

	public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		opened.remove(snapshot);
		Snapshot save = mSaves.get(snapshot.mName);
		// each commit gets a later time than the one before
		mLastTime = Math.max(System.currentTimeMillis(), mLastTime + 1);
		Snapshot commit = new Snapshot(snapshot.mName, snapshot.getSnapshotContents().mData, mLastTime);
		if (snapshot.mTime != (save == null ? 0 : save.mTime))
			mConflicts.put(snapshot.mName, commit);
		else
			mSaves.put(snapshot.mName, commit);
	}

	public synchronized void discardAndClose(GoogleApiClient client, Snapshot snapshot)
	{
		opened.remove(snapshot);
	}
}
