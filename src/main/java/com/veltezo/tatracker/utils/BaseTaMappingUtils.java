/*
 * Builds the strings used as tracking event names and page paths. These are slash-joined and
 * underscore-joined segments, a fixed "/APP/android/" head, and formatted resource strings. Every
 * helper is static, and most return null or an empty string for missing input.
 */
package com.veltezo.tatracker.utils;

import android.content.res.Resources;

/** 
 * TA 映射工具基类
 */    
public class BaseTaMappingUtils {

	/** 
	 * 组装分隔符 "/"
	 * @param strList
	 * @return String  
	 */
	public static String assembleSlash(String... strList){
		// Null or empty input gives null, but input made only of blank entries gives "", and ("a",
		// null, " ", "b") yields "a/b".
		if (strList == null || strList.length == 0){
			return null;
		}

		StringBuilder buff = new StringBuilder();

		for (String str : strList){
			if (Utils.isNullOrEmpty(str)){
				continue;
			}

			if (buff.length() == 0){
				buff.append(str);
			}else{
				buff.append("/")
				.append(str);
			}
		}

		return buff.toString();
	}

	/**
	 * Description : 组装TA统计需要的Event名称
	 * <p>
	 * @param strList
	 * @return String
	 */
	public static String assembleTaEventString(String... strList){
		if (strList == null || strList.length == 0){
			return "";
		}

		StringBuilder buff = new StringBuilder();

		// Blank entries are skipped only until the first non-blank one; after that each entry is
		// appended as is, so ("", "a", "", "b") gives "a__b".
		for (String str : strList){
			if (buff.length() > 0){
				buff.append("_")
				.append(str);
			}else {
				if (Utils.isNullOrEmpty(str)){
					continue;
				}
				buff.append(str);
			}
		}

		return buff.toString();
	}
	
	/**
	 * 组装tata前缀
	 *
	 * @param :resLoader,blockId,以及应用内前缀
	 * @return:String
	 */
	public static String assembleRes(Resources resLoader, int blockId, String body){
		// Resource ids below 1 and blank bodies give null; body fills the format argument of the
		// string resource.
		if (resLoader == null || blockId < 1
				|| Utils.isNullOrEmpty(body)){
			return null;
		}

		return resLoader.getString(blockId, body);
	}
	
	// 拼接路径头部
	public static String getHeadText(String body) {
		return "/APP/android/" + body;
	}  
	
	/**
	 * @param resLoader
	 * @param pkgName
	 * @param resId
	 * @param params
	 * @return
	 */
	@Deprecated
	public static String getPlugInStringFromRes(Resources resLoader, String pkgName, int resId,
			Object ... params){
		// With no format arguments or a null Resources, this falls back to the three-argument
		// overload, which returns null for a null Resources.
		if (params == null || params.length < 1 || resLoader == null)
			return getPlugInStringFromRes(resLoader, pkgName, resId);

		// pkgName is only checked for being blank; the lookup itself uses resId alone.
		if (Utils.isNullOrEmpty(pkgName)){
			return null;
		}

		return resLoader.getString(resId, params);
	}

	/**
	 * 提供一个获取app的方法，调用该项目的包名去实现具体功能
	 * 
	 * @param resLoader
	 *            为此app的资源文件Resource
	 * @param pkgName
	 *            为此app的包名
	 * @param resId
	 *            为此app的资源文件名称R.string.resId
	 * @return 返回字符串
	 */
	@Deprecated
	public static String getPlugInStringFromRes(Resources resLoader, String pkgName, int resId){
		if (Utils.isNullOrEmpty(pkgName)|| resLoader == null){
			return null;
		}

		return resLoader.getString(resId)	;
	}
}
