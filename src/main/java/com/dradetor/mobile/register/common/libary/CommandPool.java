/*
 * Static constants shared across the app: a hospital id, a flat doctor table, string keys, and
 * title and weekday labels.
 */
package com.dradetor.mobile.register.common.libary;

public class CommandPool {
	public static final int HospitalID = 1100;

	/**
	 * Flat list read by position, so inserting or removing a value shifts every later entry for
	 * all readers.
	 */
	public static final String DocListString[] = {
			"0", "婦產科", "d01", "張大明", "0", "0",
			"婦產科", "d02", "李志強", "1", "0",
			"婦產科", "d03", "林建華", "1", "1",
			"小兒科", "d04", "吳佳慧", "1", "1",
			"小兒科", "d05", "周文彬", "1", "0",
			"婦產科", "d06", "鄭雅婷", "1"
	};
	public static final String remindNotificationString = "notification content";
	public static final String newStringForDetail       = "Target News String";
	public static final String qaList                   = "all QAList";
	public static final String qaNowIndex               = "Index of qa detail";
	public static final String qaReplyList              = "all QA reply List";

	public static final String TitleName[] = {
		"院長", "主治醫師"
	};
	/**
	 * Index 0 is empty so that Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) indexes it directly.
	 */
	public static final String[] weekday = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
}
