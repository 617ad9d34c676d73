package com.veltezo.tatracker.config;

/**
 * TA 通用配置
 */
public class TAConfig {
	/** 是否打印日志 */
	public static boolean LOG_ON = false;
	/** 是否把跳转信息写入sdcard */
	public static boolean SAVE_TO_SD = false;
	/** 是否发送到服务器 */
	public static boolean SEND_ON = true;
	/** 前台时每满多少条发送一次 */
	public static int SEND_COUNT = 5;
	/** 发送失败后重试的间隔(ms) */
	public static long TA_SEND_INTERVAL = 30 * 1000L;
	/** 收集服务器地址，服务器部分取自系统属性 ta.server */
	public static String URL_TA_PATH = System.getProperty("ta.server", "https://ta.example") + "/ta";
}
