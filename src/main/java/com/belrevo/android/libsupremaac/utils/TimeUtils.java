/*
 * Converts between epoch milliseconds and calendar fields, dates and formatted strings in named or
 * GMT-offset time zones. Zone IDs that do not start with "GMT" are replaced by a fixed offset
 * built from the raw offset, so daylight saving is ignored there. syncServerTime stores the
 * server-minus-local difference in seconds in preferences, and getServerTime adds it back to the
 * local time in milliseconds.
 */
package com.belrevo.android.libsupremaac.utils;

import com.belrevo.android.libsupremaac.SupremaPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static String logTag = "TimeUtils";
    public static TimeUtils instance = null;
    public HashMap dayOfWeekMap; // day name -> Calendar.DAY_OF_WEEK value
    public static long lastSyncTime;


	public TimeUtils(){
		dayOfWeekMap = new HashMap();
		dayOfWeekMap.put("SUNDAY", 1);
		dayOfWeekMap.put("MONDAY", 2);
		dayOfWeekMap.put("TUESDAY", 3);
		dayOfWeekMap.put("WEDNESDAY", 4);
		dayOfWeekMap.put("THURSDAY", 5);
		dayOfWeekMap.put("FRIDAY", 6);
		dayOfWeekMap.put("SATURDAY", 7);
	}

	public synchronized static TimeUtils getInstance(){
        if(instance == null){
            instance = new TimeUtils();
        }
        return instance;
    }
	
	public int getDayOfWeek(String key){
        // An unknown name makes get return null, and the int cast then throws
        // NullPointerException.
        return (int)dayOfWeekMap.get(key);
    }
	

	// local time in milliseconds, shifted by the stored server offset (seconds)
	public long getServerTime() {
		long currentTime = System.currentTimeMillis();
		long syncTime = SupremaPreferences.getInstance().getServerTimestamp();
		// Example: a stored offset of 30 adds 30000 ms to the local time.
		return currentTime + (syncTime * 1000);
	}

	public String formatTimeInZone(String zoneId, long milliSec)
	{
		DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm EEEE Z", Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		destFormat.setCalendar(cal);
		cal.setTimeZone(TimeZone.getTimeZone(zoneId));
		destFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
		Date date = new Date(milliSec);
		long dstSavings = 0;

		// Inside daylight time the DST savings are subtracted, so with a 1-hour shift a summer
		// time of 14:30 is formatted as 13:30.
		if(TimeZone.getTimeZone(zoneId).inDaylightTime(date))
			dstSavings = TimeZone.getTimeZone(zoneId).getDSTSavings();

		String dateString = destFormat.format(new Date(date.getTime() - dstSavings));
		return dateString;
	}

	public static String toGmtOffset(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // Example: a raw offset of -12600 s gives hours -12600/3600 = -3 and minutes
        // -12600%3600/60 = -30, printed as "GMT-03:30". An unknown ID resolves to GMT and gives
        // "GMT+00:00".
        int offset = Math.abs(tz.getRawOffset() / 1000 / 3600);
        int offset2 = Math.abs(tz.getRawOffset() / 1000 % 3600 / 60);

        return "GMT" + ((tz.getRawOffset() < 0) ? "-" : "+") +
               String.format("%02d", offset) + ":" + String.format("%02d", offset2);
    }

	// mili sec
	public static int getYear(long timestamp, String timeZoneId) {
		if (!timeZoneId.startsWith("GMT")) {
			timeZoneId = toGmtOffset(timeZoneId);
		}
		Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		c.setTimeInMillis(timestamp);
		return c.get(Calendar.YEAR);
	}

	public long syncServerTime(long paramServerTimestamp) {

		long systemTimestamp = System.currentTimeMillis() / 1000;

		// Example: a server time of 1000 s and a local time of 990 s store 10.
		long syncValue = paramServerTimestamp - systemTimestamp;

		SupremaPreferences.getInstance().setServerTimestamp(syncValue);
		Logger.logError(logTag, "SyncServer Time, server : " + paramServerTimestamp + ", local : "  + systemTimestamp
				+ ", diff : "+ syncValue);
        lastSyncTime = SupremaPreferences.getInstance().getServerTimestamp();
		return lastSyncTime;
	}

	/**
	 * d must be yyyy-MM-dd and t must be HH:mm. If parsing fails, the stack trace is printed and
	 * getTime on the null date then throws NullPointerException.
	 */
	public static long parseDateTime(String d, String t, String zoneId) {
		if (!zoneId.startsWith("GMT")) {
			zoneId = toGmtOffset(zoneId);
		}
		DateFormat destFormat  = new SimpleDateFormat( "yyyy-MM-dd HH:mm Z");		
		destFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
		Date returnedDate = null;
		try {
			returnedDate = destFormat.parse(d + " " + t + " " + zoneId);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnedDate.getTime(); // milli-sec
	}
	
	public static long getWeekdayMillis(int year, int month, int occurance, int dayOfWeek, String time, String zoneId) {

		if (!zoneId.startsWith("GMT")) {
			zoneId = toGmtOffset(zoneId);
		}
		month -= 1; // Calendar months are zero-based

		TimeZone tz = TimeZone.getTimeZone(zoneId);
		Calendar cal = Calendar.getInstance(tz);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		// A lenient Calendar resolves an occurrence that is too large into the next month, for
		// example a fifth occurrence of a weekday the month has only four times.
		cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, occurance);
		cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);


		if (cal.get(Calendar.MONTH) != month) {
			// Landed outside the month: set again and fall back to the fourth occurrence.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, occurance);
			cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
			// This last set overrides the occurrence set just above, so the fourth occurrence is
			// used. The date is then formatted in the zone and combined with time through
			// parseDateTime.
			cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, 4);
		}

		DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
		destFormat.setTimeZone(tz);

		return TimeUtils.parseDateTime(destFormat.format(cal.getTime()), time, zoneId);

	}

	public static int getMonth (long timestamp, String timeZoneId) {
		if (!timeZoneId.startsWith("GMT")) {
			timeZoneId = toGmtOffset(timeZoneId);
		}
		Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		c.setTimeInMillis(timestamp);
		return c.get(Calendar.MONTH) + 1;
	}
}
