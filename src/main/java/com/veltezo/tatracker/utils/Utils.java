/*
 * Shared helpers for the tracker: blank checks, lenient number parsing, device and app
 * identifiers, permission checks, a shared-preferences store named by PREFERENCE_NAME, and logging
 * gated by TAConfig.LOG_ON. Screen width and height are cached in static fields after the first
 * read. Identifier helpers check READ_PHONE_STATE before using TelephonyManager, and they fall
 * back to another source or to an empty string when a value can't be read.
 */
package com.veltezo.tatracker.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.veltezo.tatracker.config.TAConfig;

import java.util.List;

public class Utils
{
	private static final String LOG_TAG = "Talog";

	private static final String PREFERENCE_NAME = "VeltezoAppTa";

	private static int widthPixels;
	private static int heightPixels;

	public static int getScreenWidth(Context context)
	{
		// Zero means not yet read; the first call stores the display width, and later calls skip
		// the lookup whatever context they pass.
		if (widthPixels == 0)
		{
			DisplayMetrics dm = context.getApplicationContext()
					.getResources()
					.getDisplayMetrics();
			widthPixels = dm.widthPixels;
		}
		return widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		if (heightPixels == 0)
		{
			DisplayMetrics dm = context.getApplicationContext()
					.getResources()
					.getDisplayMetrics();
			heightPixels = dm.heightPixels;
		}
		return heightPixels;
	}
	
	public static boolean isNullOrEmpty(String inputString)
	{
		// Whitespace-only strings count as empty, so "  " returns true.
		return inputString == null || inputString.trim().equals("");
	}

	public static String getCurrentVersionName(Context context)
	{
		String versionName = "";
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return versionName;
	}

	public static String getSID(String lg)
	{
		// Requires lg to have at least 8 characters, because a shorter one makes substring throw.
		lg = lg.substring(lg.length() - 8);
		String no = "";
		String shiftedChars = "";
		for (int i = 0; i < lg.length(); i++)
		{
			int tmp = (int) Math.floor(Math.random() * 10);
			no += tmp;
			// For each of the last 8 characters, a random digit d is recorded and the character
			// code shifted left by d is appended in decimal; '5' (53) with d 2 gives "212". The
			// result is the 8 digits followed by these numbers.
			shiftedChars += (lg.charAt(i)) << tmp;
		}
		return no + shiftedChars;
	}

	public static String getOnlyImei(Context context)
	{
		String imei = "";
		if(context == null)
			return "";
		try
		{
			TelephonyManager phonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(phonyManager != null && (hasPermission(context, Manifest.permission.READ_PHONE_STATE)))
			imei = phonyManager.getDeviceId();
		}
		catch (Exception e)
		{
		}

		return imei;
	}

	public static String getDeviceID(Context context)
	{
		if(context == null)
			return "";
		// From API 23 ANDROID_ID is preferred, with the IMEI as fallback; earlier versions try the
		// IMEI first and fall back to ANDROID_ID.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
			return getMDeviceID(context);
		else 
			return getBeforeMDeviceID(context);
	}
	
	private static String getBeforeMDeviceID(Context context)
	{
		String id = "";
		try
		{
			TelephonyManager phonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(phonyManager != null && (hasPermission(context, Manifest.permission.READ_PHONE_STATE)))
			id = phonyManager.getDeviceId();
			if (isNullOrEmpty(id))
			{
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		catch (Exception e)
		{
			// Any exception in the IMEI path switches to ANDROID_ID.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		finally
		{
			return id;
		}
	}
	
	private static String getMDeviceID(Context context)
	 {
		String id = "";
		try
		{
			id =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(isNullOrEmpty(id))
			{
				 TelephonyManager phonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				 if(phonyManager != null && (hasPermission(context, Manifest.permission.READ_PHONE_STATE)))
				 id = phonyManager.getDeviceId();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			return id;
		}
		 
	}

	public static int getInteger(String intString, int defaultValue)
	{
		if (!isNullOrEmpty(intString))
		{
			try
			{
				// Surrounding spaces are not trimmed before parsing, so "12" gives 12 while " 12 "
				// and "abc" both keep defaultValue.
				defaultValue = Integer.valueOf(intString);
			}
			catch (NumberFormatException nfe)
			{

			}
		}
		return defaultValue;

	}

	public static long getLong(String longString, long defaultValue)
	{
		if (!isNullOrEmpty(longString))
		{
			try
			{
				defaultValue = Long.valueOf(longString);
			}
			catch (NumberFormatException nfe)
			{

			}
		}
		return defaultValue;

	}

	public static boolean setSharedPreferences(String name, String value, Context context)
	{
		// MODE_MULTI_PROCESS makes the file reload from disk when it is fetched, so values written
		// by other processes are seen; commit writes synchronously and returns whether it
		// succeeded.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_MULTI_PROCESS).edit();
		return editor.putString(name, value).commit();
	}

	public static String getSharedPreferences(String name, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_MULTI_PROCESS);
		return settings.getString(name, "");
	}

	public static boolean hasPermission(Context context, String permission)
	{
		// A null context or a blank permission name gives false without asking the system.
		return context != null && !isNullOrEmpty(permission) && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
	

	public static String getAppProcessNameByPID(Context context, int pid)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
		{
			return "";
		}
		List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

		if (processInfoList == null)
		{
			return "";
		}

		// Returns the name of the first running process whose pid matches, or "" when none does or
		// the list is unavailable.
		for (ActivityManager.RunningAppProcessInfo pinfo : processInfoList)
		{
			if (pinfo != null && pinfo.pid == pid)
			{
				return pinfo.processName;
			}
		}
		return "";
	}

	public static void log(String info)
	{
		if (TAConfig.LOG_ON)
		{

			// Null messages are logged as an empty string.
			Log.i(LOG_TAG, info == null ? "" : info);
		}
	}

	public static boolean hasSDCard()
	{
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断SD卡上的状态
	}
}
