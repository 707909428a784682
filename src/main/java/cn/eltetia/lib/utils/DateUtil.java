/*
 * Time helpers for a countdown and for display text. formatHumanly picks the first matching
 * bucket. Under a minute gives "just now", under an hour gives minutes, and the same local day
 * gives hours. One or two local days earlier give yesterday or the day before, plus morning or
 * afternoon. Anything else is shown as a plain date. Day distance comes from dayOf, which counts
 * whole days in the local time zone.
 */
package cn.eltetia.lib.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.eltetia.lib.R;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 倒计时的剩余秒数
     *
     * @param startTime   剩余时间的参考时间（毫秒）
     * @param leftSeconds 参考时间时的剩余秒数
     */
    public static long getFinalLeftTime(Long startTime, Long leftSeconds) {
        // For example, 60 seconds left, recorded 10 s ago, gives 50; the result goes negative once
        // the time has run out, and null arguments throw on unboxing.
        return leftSeconds - (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * 人性化的时间：刚刚、N分钟前、N小时前、昨天上午、前天下午，更早的显示日期
     */
    public static String formatHumanly(Context context, long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // The diff >= 0 checks keep future times out of the relative buckets; a time later than
        // now can only match the day buckets or fall through to the date.
        if (diff >= 0 && diff < MINUTE) {
            return context.getString(R.string.time_now);
        }
        if (diff >= 0 && diff < HOUR) {
            int minutes = (int) (diff / MINUTE);
            return context.getResources().getQuantityString(R.plurals.num_minutes_ago, minutes, minutes);
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // A calendar-day difference, not 24-hour blocks, so 23:50 yesterday seen at 00:10 today
        // counts as one day.
        int days = dayOf(now) - dayOf(millis);
        if (diff >= 0 && days == 0) {
            // Same local day but at least an hour ago, e.g. a diff of 3 h 20 min shows as 3 hours.
            int hours = (int) (diff / HOUR);
            return context.getResources().getQuantityString(R.plurals.num_hours_ago, hours, hours);
        }
        if (days == 1 || days == 2) {
            return context.getString(days == 1 ? R.string.yesterday : R.string.beforyesterday)
                    + context.getString(time.get(Calendar.AM_PM) == Calendar.AM ? R.string.morning : R.string.afternoon);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 日期时间，精确到分钟
     */
    public static String formatDateMM(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 本地时区下的天数序号，用来比较两个时间相差几个自然日
     */
    private static int dayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Adding the zone and daylight offsets turns UTC millis into local wall-clock millis
        // before dividing, so days split at local midnight.
        return (int) ((millis + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (24 * HOUR));
    }
}
