/*
 * Stores and loads byte arrays as Play Games snapshots named by filename, acting as a Cloud
 * backend that is available while the shared social client is signed in. Both read and write go
 * through getSnap, which opens or creates the snapshot and waits for the result, resolving
 * conflicts by keeping the newer copy. write does its work on an AsyncTask, while read blocks its
 * caller. Each opened snapshot is closed either by commitAndClose in write or by discardAndClose
 * in read.
 */
package com.galdevan.cloud;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.galdevan.Cloud;
import com.galdevan.RCRDX.Activity;
import com.galdevan.Util;

import java.io.IOException;

public class GooglePlay extends Cloud {
	/**
	 * Maximum number of resolveConflict rounds before giving up.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 8;

	private GoogleApiClient getGoogleApiClient() {
		return com.galdevan.social.GooglePlay.Get().getClient();
	}

	/**
	 * The open call creates the snapshot if it is missing and blocks on await. It returns null
	 * when contents are unavailable, on other errors, or when conflict retries run out.
	 */
	private Snapshot getSnap(String filename) {
		Snapshot snapshot = null;
		Snapshots.OpenSnapshotResult result = Games.Snapshots.open(com.galdevan.social.GooglePlay.Get().getClient(), filename, true).await();

		int status = result.getStatus().getStatusCode();
		if (status != GamesStatusCodes.STATUS_OK) {
			if(status==GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)
				return null;
			else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
				// We had a conflict locking the snapshot, lets resolve it.
				int retryCount = 0;
				boolean resolved = false;
				while (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES && !resolved) {
					Snapshot acceptedSave = result.getSnapshot();
					Snapshot conflictingSave = result.getConflictingSnapshot();

					// Keep the most recently modified save
					if (acceptedSave.getMetadata().getLastModifiedTimestamp() < conflictingSave.getMetadata()
							.getLastModifiedTimestamp()) {
						acceptedSave = conflictingSave;
					}

					// Each round reads the snapshots and conflict id from the latest result,
					// because a resolve can report a fresh conflict.
					result = Games.Snapshots.resolveConflict(getGoogleApiClient(), result.getConflictId(), acceptedSave).await();
					status = result.getStatus().getStatusCode();
					if (status == GamesStatusCodes.STATUS_OK) {
						resolved = true;
						snapshot = result.getSnapshot();
					} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
						// Resolve failed again, will retry.
						retryCount++;
					} else {
						// Any status other than OK or a conflict ends the loop; snapshot is still
						// null at this point.
						return snapshot;
					}
				}
				if (!resolved) {
					Util.log("Failed to resolve Google Drive conflict. Will try again later.");
					// The toast is passed to Activity.inst().run instead of being shown here,
					// since this code can run on the AsyncTask worker thread.
					Activity.inst().run(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									Activity.inst(),
									"Failed to resolve Google Drive conflict. Will try again later.",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			} else {
				Util.log("Error while accessing: " + status);
			}
		} else
			snapshot = result.getSnapshot();
		return snapshot;
	}

	@Override
	public boolean isAvailable() {
		return com.galdevan.social.GooglePlay.Get().isSignedIn();
	}

	@Override
	public void write(final byte[] data, final String filename) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				writeCloudSave(data, filename);
				return null;
			}

		};
		task.execute(null, null);
	}

	/**
	 * commitAndClose runs even when contents are null. EMPTY_CHANGE leaves the metadata unchanged,
	 * and the commit result is not awaited.
	 */
	private void writeCloudSave(byte[] data, String filename) {
		Snapshot snapshot = getSnap(filename);
		if (snapshot != null) {
			SnapshotContents contents = snapshot.getSnapshotContents();
			if (contents != null) {
				contents.writeBytes(data);
			}
			Games.Snapshots.commitAndClose(getGoogleApiClient(), snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
		}
	}

	@Override
	public byte[] read(String filename) {
		Snapshot snap = getSnap(filename);
		if (snap != null) {
			SnapshotContents contents = snap.getSnapshotContents();
			if (contents != null) {
				try {
					byte[] data = contents.readFully();
					if (data != null && data.length > 0) {
						Games.Snapshots.discardAndClose(getGoogleApiClient(), snap);
						return data;
					}
				} catch (IOException e) {
				}
				Games.Snapshots.discardAndClose(getGoogleApiClient(), snap);
			}
		}
		return null;
		
	}

}
