/*
 * Second set of event codes, 1 to 10, each paired with a Chinese label; lookups scan values() in
 * order and return the first match, falling back to NONE or "" for any code outside that range.
 */
package com.veltezo.tatracker.eventtype;

/**
 * 事件类型
 * 
 * 
 */
public enum TaNewEventType {
	NONE("", 1), CLICK("点击", 2), MOVE("滑动", 3), FILTER("筛选", 4), SEARCH(
			"搜索", 5), CHANGE("切换品类", 6), BROWSE("浏览", 7), SPECIAL("特殊", 8), SHOW(
			"出现", 9), FLIP("翻页", 10);

	TaNewEventType(String name, int index) {
		this.mName = name;
		this.mIndex = index;
	}

	/**
	 * These initial values are overwritten by the constructor, since field initializers run before
	 * its body.
	 */
	private String mName = "";
	private int mIndex = 1;

	public static TaNewEventType getType(int index) {
		for (TaNewEventType type : TaNewEventType.values()) {
			if (type.getIndex() == index)
				return type;
		}
		return NONE;
	}

	public static String getName(int index) {
		for (TaNewEventType type : TaNewEventType.values()) {
			if (type.getIndex() == index)
				return type.mName;
		}
		return "";
	}

	public int getIndex() {
		return mIndex;
	}

	public String getName() {
		return mName;
	}

}
