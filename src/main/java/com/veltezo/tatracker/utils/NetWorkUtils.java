/*
 * Static helpers that return the active network's type name, the first non-loopback IPv4 address,
 * and the Wi-Fi MAC address. Each returns an empty string when a needed permission, system service
 * or value is absent, or when reading interfaces throws.
 */
package com.veltezo.tatracker.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** 
 * 网络类型、ip、mac获取
 */
public class NetWorkUtils
{
	public static String getNetWorkName(Context context)
	{
		if (!Utils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE))
			return "";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "";
		// Wi-Fi reports a fixed label. For other types the subtype name is preferred, falling back
		// to the type name when it is empty.
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "WIFI";
		String subtype = info.getSubtypeName();
		return Utils.isNullOrEmpty(subtype) ? info.getTypeName() : subtype;
	}

	public static String getIpAddress(Context context)
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
				{
					// Returns the first match in interface enumeration order, so with several
					// interfaces the result depends on that order.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
				}
			}
		}
		catch (Exception e)
		{
			Utils.log("getIpAddress error " + e.getMessage());
		}
		return "";
	}

	public static String getMacAddress(Context context)
	{
		if (!Utils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
			return "";
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}
}
