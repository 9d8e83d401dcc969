/*
 * Static helpers for an Android app: they read manifest meta-data, find expansion OBB files, test
 * the CPU for NEON and load the main activity class. getOBBFile searches a fixed order of
 * directories and checks each one through getOBBAtPath. getOBBAtPath builds the expected file name
 * with getOBBFileName, and that name depends on a version stored in meta-data. All logging passes
 * through log, which checks one static flag shared by the whole class.
 */
package com.galdevan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.StringTokenizer;

public class Util {
	/**
	 * Off by default, so log writes nothing until setLoggingEnabled(true) is called.
	 */
	private static boolean loggingEnabled = false;

	/**
	 * Works in two passes. The first counts the non-null entries and keeps the last one seen,
	 * whose runtime class types the new array. The second copies the non-null entries in their
	 * original order. For example, {a, null, b} gives {a, b}. A null input, or one holding only
	 * nulls such as {null}, gives null rather than an empty array.
	 */
	public static <T> T[] removeNulls(T[] elems) {
		T[] ret = null;
		Object retObject = null;
		int retLength = 0;
		if (elems != null) {
			for (T t : elems) {
				if (t != null) {
					retObject = t;
					retLength++;
				}
			}
		}
		if (retLength > 0) {
			ret = (T[]) Array.newInstance(retObject
					.getClass(), retLength);
			int j = 0;
			for (int i = 0; i < elems.length; i++) {
				if (elems[i] != null) {
					ret[j++] = elems[i];
				}
			}
		}
		return ret;
	}

	public static void log(String msg) {
		if (loggingEnabled)
			Log.d("jbe", msg);
	}

	public static void setLoggingEnabled(boolean loggingEnabled) {
		Util.loggingEnabled = loggingEnabled;
	}

	/**
	 * Never returns null. If the package lookup fails or the manifest has no meta-data, an empty
	 * Bundle is returned, so callers can read keys directly and missing int keys read as 0.
	 */
	public static Bundle getMetaData(Context ctx) {
		Bundle metaData = null;
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			metaData = ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (metaData == null)
			metaData = new Bundle();
		return metaData;
	}

	/**
	 * LOLLIPOP is returned only when the app's own package cannot be found.
	 */
	public static int getTargetSDKVersion(Activity act) {
		int sdkVersion = Build.VERSION_CODES.LOLLIPOP;

		// Get target SDK version
		try {
			ApplicationInfo pinfo = act.getPackageManager().getApplicationInfo(
					act.getPackageName(), 0);
			sdkVersion = pinfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return sdkVersion;
	}

	/**
	 * A missing version key reads as 0. For example, prefix "main" with version 3 in package p
	 * gives "main.3.p.obb".
	 */
	public static String getOBBFileName(Context ctx, String prefix) {
		Bundle metaData = getMetaData(ctx);
		int obbVersion = metaData.getInt("com.jbe."
				+ prefix + "obbversion");
		return prefix + "." + obbVersion + "."
				+ ctx.getPackageName() + ".obb";
	}

	/**
	 * These annotated wrappers are called only behind SDK_INT checks in getOBBFile, so older
	 * devices never reach them.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static File[] getObbDirs(Context ctx) {
		return ctx.getObbDirs();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static File[] getExternalFilesDirs(Context ctx) {
		return ctx.getExternalFilesDirs(null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static File getObbDir(Context ctx) {
		return ctx.getObbDir();
	}

	/**
	 * Returns the absolute path of the first matching OBB file found, or null. The search covers
	 * the system OBB directories first: every volume on KitKat and later, one directory before
	 * that. It then covers the app's external files directories, and finally the internal files
	 * directory.
	 */
	public static String getOBBFile(Context ctx, String prefix) {

		log("External Storage is:" + Environment.getExternalStorageDirectory());

		File[] sysOBBDirs = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The platform array may contain null entries for storage that is not mounted. If
			// every entry is null, removeNulls returns null and the system search is skipped.
			sysOBBDirs = removeNulls(getObbDirs(ctx));
		}

		else {
			File sysOBBDir = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				sysOBBDir = getObbDir(ctx);
			} else {
				// Build the standard OBB path manually on old API levels
				File extStorage = Environment.getExternalStorageDirectory();
				if (extStorage != null) {
					sysOBBDir = new File(extStorage, "Android/obb/"
							+ ctx.getPackageName());
				}
			}

			if (sysOBBDir != null) {
				sysOBBDirs = new File[] { sysOBBDir };
			}
		}

		String obb = null;
		if (sysOBBDirs != null) {

			for (File sysOBBDir : sysOBBDirs) {
				obb = getOBBAtPath(ctx, prefix, sysOBBDir);
				if (obb != null)
					break;
			}
		}

		if (obb == null) {
			File[] appOBBDirs = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				appOBBDirs = removeNulls(getExternalFilesDirs(ctx));
			else {
				File appExtDir = ctx.getExternalFilesDir(null);
				if (appExtDir != null)
					appOBBDirs = new File[] { appExtDir };
			}

			// The internal directory is tried only when no external candidate exists at all, not
			// when external directories exist but lack the file.
			if (appOBBDirs == null) {
				File appDir = ctx.getFilesDir();
				if (appDir != null)
					appOBBDirs = new File[] { appDir };
			}

			if (appOBBDirs != null) {
				for (File appOBBDir : appOBBDirs) {
					obb = getOBBAtPath(ctx, prefix, appOBBDir);
					if (obb != null)
						return obb;
				}
			}
		}

		return obb;
	}

	/**
	 * A path is returned only when the directory exists and contains the file. The file name is
	 * rebuilt, and meta-data reread, on every call.
	 */
	private static String getOBBAtPath(Context ctx, String prefix,
			File appOBBDir) {
		log("Testing existence of OBB dir" + appOBBDir.getAbsolutePath());

		if (appOBBDir.exists() && appOBBDir.isDirectory()) {
			File obb = new File(appOBBDir, Util.getOBBFileName(ctx, prefix));
			if (obb.exists()) {
				return obb.getAbsolutePath();
			}
		} else
			log("OBB dir does not exist or isn't a directory");

		return null;
	}

	/**
	 * Missing meta-data falls back to "com.jbe.Activity". A class that cannot be loaded becomes an
	 * unchecked RuntimeException.
	 */
	public static Class<?> getMainActivity(Activity act) {
		try {
			String mainactivity = Util.getMetaData(act).getString(
					"com.jbe.mainactivity");
			if (mainactivity == null) {
				mainactivity = "com.jbe.Activity";
			}
			return act.getClassLoader().loadClass(mainactivity);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Class not found for com.jbe.mainactivity");
		}
	}

	/**
	 * Reads /proc/cpuinfo line by line until it reaches a "Features" line with a space-separated
	 * "neon" field, or reaches the end of the file. Any exception gives false.
	 */
	public static boolean hasNeon() {
		boolean hasNEON = false;
		// NEONability
		try {
			File CPU_INFO = new File("/proc/cpuinfo");

			if (CPU_INFO.exists()) {
				FileInputStream CPU_INFO_IS = new FileInputStream(CPU_INFO);
				BufferedReader CPU_INFO_READER = new BufferedReader(
						new InputStreamReader(CPU_INFO_IS));

				while (!hasNEON) {
					String line = CPU_INFO_READER.readLine();
					if (line != null) {
						StringTokenizer st = new StringTokenizer(line, ":");
						// Only lines that split on ':' into exactly two tokens are examined. For
						// example, "Features : half neon" gives key "Features" and fields "half
						// neon".
						if (st.countTokens() == 2) {
							String key = st.nextToken().trim();
							String fields = st.nextToken().trim();
							if (key.equals("Features")) {
								StringTokenizer ft = new StringTokenizer(
										fields, " ");
								while (ft.hasMoreTokens()) {
									if (ft.nextToken().equals("neon")) {
										hasNEON = true;
										break;
									}
								}
							}
						}
					} else {
						break;
					}
				}
				CPU_INFO_READER.close();
			}
		} catch (Exception e) {
			hasNEON = false;
		}
		return hasNEON;
	}

	/**
	 * Implemented in native code; calling it before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native boolean isTegra();

	public static int getOBBSize(String prefix, Context ctx) {
		Bundle metaData = Util.getMetaData(ctx);
		return metaData.getInt("com.jbe."
				+ prefix + "obbsize");
	}

	/**
	 * Tests the declared size in meta-data, not whether the file actually exists.
	 */
	public static boolean hasOBB(String prefix, Context ctx) {
		return getOBBSize(prefix, ctx) > 0;
	}
}
