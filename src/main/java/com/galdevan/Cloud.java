/*
 * Picks a cloud storage provider from app metadata and the store chosen by the activity: only the
 * Google Play store with the cloud flag set gets one, so callers must handle null.
 */
package com.galdevan;

import com.galdevan.RCRDX.Activity;
import com.galdevan.cloud.GooglePlay;

public abstract class Cloud
{
	public static Cloud init()
	{
		Cloud cloud = null;
		
		// check for metadata setting
		if (Util.getMetaData(Activity.inst()).getBoolean("com.jbe.cloud"))
		{
			// depending on data, initialize
			int store = Activity.inst().getStore();
			if (store == Activity.Store.GOOGLEPLAY.ordinal()){
				cloud = new GooglePlay();
			}
			else if (store == Activity.Store.AMAZON.ordinal()){
			}
		}
		return cloud;
	}
	
	public abstract boolean isAvailable();
	public abstract void write(byte[] data, String path);
	public abstract byte[] read(String path);
}
