/*
 * Gives version-independent access to two View features: setting a background drawable, and the
 * system UI flags that hide or show the status bar. A static initializer runs once, when View is
 * first used. Before Jelly Bean it looks up the legacy setBackgroundDrawable method by reflection,
 * and it fills STATUS_BAR_HIDDEN and STATUS_BAR_VISIBLE for the running version. Callers then read
 * those fields or call setBackgroundDrawable, which picks setBackground or the reflected method.
 */
package com.galdevan;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BackCompat
{	
	public static class View
	{
		/**
		 * Both stay 0 below Honeycomb, or when the Honeycomb lookup fails.
		 */
		public static int STATUS_BAR_HIDDEN = 0;
		public static int STATUS_BAR_VISIBLE = 0;
		
		/**
		 * Non-null only before Jelly Bean, and only when the lookup succeeded.
		 */
		private static Method setBackgroundDrawable = null;
		static
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				try
				{
					ClassLoader cl = ClassLoader.getSystemClassLoader();
					Class<?> androidView = cl.loadClass("android.view.View");
					setBackgroundDrawable = androidView.getMethod("setBackgroundDrawable",
						cl.loadClass("android.graphics.drawable.Drawable"));
					
				} catch (ClassNotFoundException e) {
				} catch (NoSuchMethodException e) {
				}
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				STATUS_BAR_HIDDEN = android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE;
				STATUS_BAR_VISIBLE = android.view.View.SYSTEM_UI_FLAG_VISIBLE;
				// On KitKat and later, the hidden value becomes an immersive set that also hides
				// the navigation bar and lays content out behind both bars.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					STATUS_BAR_HIDDEN = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
						| android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				}
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				// Honeycomb releases before Ice Cream Sandwich read the older status bar constants
				// by name.
				try
				{
					ClassLoader cl = ClassLoader.getSystemClassLoader();
					Class<?> androidView = cl.loadClass("android.view.View");
					Field statusBarHidden = androidView.getField("STATUS_BAR_HIDDEN");
					Field statusBarVisible = androidView.getField("STATUS_BAR_VISIBLE");
					STATUS_BAR_HIDDEN = statusBarHidden.getInt(null);
					STATUS_BAR_VISIBLE = statusBarVisible.getInt(null);
					
				} catch (ClassNotFoundException e) {
				} catch (IllegalAccessException e) {
				} catch (NoSuchFieldException e) {
				}
			}
		}
		
		/**
		 * Returns whether the newer call was made, so the caller falls back only when it was not.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private static boolean viewSetBackground(android.view.View view, Drawable drawable)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				view.setBackground(drawable);
				return true;
			}
			return false;
		}
		
		static void setBackgroundDrawable(android.view.View view, Drawable drawable)
		{
			if (!viewSetBackground(view, drawable) && setBackgroundDrawable != null)
			{
				try
				{
					setBackgroundDrawable.invoke(view, drawable);
					
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		}
	}
}
