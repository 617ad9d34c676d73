/*
 * Maps integer codes 1 to 7 to tracked user actions, each with a Chinese display label; getType
 * and getName scan values() in order, so an unknown code yields NONE or an empty label, the same
 * as code 1.
 */
package com.veltezo.tatracker.eventtype;

/**
 * 事件类型
 * 
 * 
 */
public enum TaEventType {
	NONE("", 1), COLLECTION("收藏", 2), SHARE("分享", 3), FIND("搜索", 4), ROUTE("查看行程", 5), EVALUATE(
			"查看评论", 6), PUSH("点击推送", 7);

	TaEventType(String name, int index) {
		this.name = name;
		this.index = index;
	}

	private String name = "";
	private int index = 1;

	public static TaEventType getType(int index) {
		for (TaEventType type : TaEventType.values()) {
			if (type.getIndex() == index)
				return type;
		}
		return NONE;
	}

	public static String getName(int index) {
		for (TaEventType type : TaEventType.values()) {
			if (type.getIndex() == index)
				return type.name;
		}
		return "";
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

}
