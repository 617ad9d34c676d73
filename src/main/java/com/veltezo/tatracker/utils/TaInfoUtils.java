/*
 * Collects user, client and device details into the protobuf builder types the tracker sends.
 * Session and location values come from TaExtraInfoContext, and device values come from Android
 * APIs. getDeviceInfo nests a NetWorkInfo built from NetWorkUtils and the carrier lookup. The CPU
 * name and total RAM are read from /proc files. Lookups that fail are logged or ignored and yield
 * null, an empty string or 0.
 */
package com.veltezo.tatracker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.veltezo.tatracker.config.TaExtraInfoContext;
import com.veltezo.tatracker.model.protobuf.ClientInfo;
import com.veltezo.tatracker.model.protobuf.DeviceProfile;
import com.veltezo.tatracker.model.protobuf.NetWorkInfo;
import com.veltezo.tatracker.model.protobuf.TrackerUserInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** 
 * clientInfo userInfo,deviceProfileInfo获取
 */    
public class TaInfoUtils
{
	public static TrackerUserInfo getUserInfo()
	{
		// Ids and city codes are held as strings in the context; blank or non-numeric values
		// become 0 through Utils.getInteger.
		return new TrackerUserInfo.Builder()
				.sessionId(TaExtraInfoContext.get().getSessionId())
				.userId(Utils.getInteger(TaExtraInfoContext.get().getUserId(), 0))
				.bookCity(Utils.getInteger(TaExtraInfoContext.get().getDefaultStartCityCode(), 0))
				.locationCity(Utils.getInteger(TaExtraInfoContext.get().getCurrentCityCode(), 0))
				.lat(String.valueOf(TaExtraInfoContext.get().getLat()))
				.lng(String.valueOf(TaExtraInfoContext.get().getLng()))
				.build();
	}
	
	public static ClientInfo getClientInfo(Context context)
	{
		// A null context or an unknown package name gives null, so callers must handle a missing
		// ClientInfo.
		if(context == null)
			return null;
		ClientInfo info = null;
		try
		{
			info = new ClientInfo.Builder()
					.clientType(TaExtraInfoContext.get().getClientType())
					.version(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
					.p(Utils.getLong(TaExtraInfoContext.get().getPartner(), 0L))
					.build();
			   
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Utils.log("getClientInfo error");
		}
		
		return info;
	}
	
	public static DeviceProfile getDeviceInfo(Context context)
	{
		return new DeviceProfile.Builder()
				.uinqueKey(Utils.getDeviceID(context))
				.os(Build.VERSION.RELEASE)
				.token(TaExtraInfoContext.get().getToken())
				.model(Build.MODEL)
				.networkInfo(getNetWorkInfo(context))
				.idfa(TaExtraInfoContext.get().getDeviceId())
				.build();
	}
	
	private static NetWorkInfo getNetWorkInfo(Context context)
	{
		return new NetWorkInfo.Builder()
				.networkType(NetWorkUtils.getNetWorkName(context))
				.ip(NetWorkUtils.getIpAddress(context))
				.mac(NetWorkUtils.getMacAddress(context))
				.carrier(getCarrier(context))
				.build();
	}
	
	private static String getCarrier(Context context)
	{
		// Without READ_PHONE_STATE the IMSI can't be read, so the carrier is left empty; a
		// SecurityException from the read is treated the same way.
		if(!Utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
			return "";
		TelephonyManager phonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try
		{
			imsi = phonyManager.getSubscriberId();
		}
		catch (SecurityException e)
		{
		}
		// The carrier label is chosen by the IMSI prefix, and any prefix not listed below gives
		// "".
		if(imsi == null)
			return "";
		else if(imsi.startsWith("46000") || imsi.startsWith("46002"))
		{
			return "中国移动";
		}
		else if(imsi.startsWith("46001"))
		{
			return "中国联通";
		}
		else if(imsi.startsWith("46003"))
		{
			return "中国电信";
		}
		else 
		{
			return "";
		}
	}
	
	public static String getCpuName(){   
		BufferedReader br = null;
		String cpuInfo = null;
		String filePath = "/proc/cpuinfo";
		String[] arr;
		try{   
			// The second argument sets an 8-character read buffer; only the first line is needed.
			br = new BufferedReader(new FileReader(filePath),8);   
			String tmp = br.readLine(); // 从proc/cpuinfo中读取
			if (tmp != null){   
				// Splits the line at the first colon followed by whitespace; a line without one
				// leaves arr with one element, arr[1] throws, and the catch leaves cpuInfo null.
				arr = tmp.split(":\\s+", 2);   
				cpuInfo = arr[1];   
			}   
		}catch (Exception e){   
			Utils.log("getCpuName error " + e.getMessage());
		}finally{
			if (br != null){
				try{
					br.close();
				}catch (IOException ioe){
					Utils.log("getCpuName error IOException");
				}
			}
		}
		return cpuInfo;  
	} 

	public static int getRamSize() {
			int mem = 0;
			BufferedReader br = null;
			String filePath = "/proc/meminfo";
			try{
				br = new BufferedReader(new FileReader(filePath), 8);
				String memLine = br.readLine(); // 从proc/meminfo中读取，第一行就是内存容量，例如:MemTotal: 1902472 kB
				if(memLine != null){
					// For the line "MemTotal: 1902472 kB", the text between ':' and the first 'k'
					// is "1902472", and dividing by 1024 gives 1857, the size in MB with the
					// remainder dropped.
					int start = memLine.indexOf(':');
					int end = memLine.indexOf('k');
					String memStr = memLine.substring(start + 1, end).trim();
					mem = Integer.parseInt(memStr);
					mem /= 1024;
				}
			} catch (Exception e){   
				// Any read or parse failure leaves mem at 0.
				Utils.log("getRamSize " + e.getMessage());
			}finally{
				if (br != null){
					try{
						br.close();
					}
					catch (IOException ioe)	{
						Utils.log("close file of getRamSize IOException");
					}
				}
			}
			return mem;
		}
}
