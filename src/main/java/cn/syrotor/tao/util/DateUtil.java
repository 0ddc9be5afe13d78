/*
 * Returns today's day of the year from the default Calendar, 1 on January 1.
 */
package cn.syrotor.tao.util;

import java.util.Calendar;

/*
 * 日期工具
 */
public final class DateUtil {
	/*
	 * 获取当前日期是一年中的第几天
	 */
	public static int getDayOfYear() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}
}
