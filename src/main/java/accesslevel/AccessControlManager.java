/*
 * Stores access-level definitions that arrive as nested maps and lists in a local database, and
 * decides whether a device may be opened at a given moment. The setter methods check each map,
 * build record objects and insert them. The remove methods delete child rows before their parents,
 * and small query helpers each wrap one DAO call. checkAccessible drives the decision: for each
 * access level linked to a device it checks the validity period, an always-accessible flag,
 * holidays and the weekly schedule in the site's DST-shifted time zone, then merges the numeric
 * result codes. Every database call runs on a new single-thread executor and blocks until done,
 * and getInstance must have set the shared static context and database first.
 */
package accesslevel;

import android.content.Context;

import com.belrevo.android.libsupremaac.db.room.IntelligentDatabase;
import com.belrevo.android.libsupremaac.log.BleLogManager;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.TimeUtils;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import records.AccessRecord;
import records.ArrayRecord;
import records.Card;
import records.CounterRecord;
import records.CredentialRecord;
import records.DeviceRecord;
import records.Dst;
import records.Holiday;
import records.HolidayTime;
import records.SiteRecord;
import records.TokenRecord;
import records.UserRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Singleton-style class whose working state is static: the context and database stored by
 * getInstance are shared by all methods. A null context makes the setters return false and turns
 * off most logging.
 */
@SuppressWarnings({"StringConcatenationInLoop", "unchecked",
          "rawtypes", "ConstantConditions", "resource", "TryFinallyCanBeTryWithResources"})
public class AccessControlManager {

  // Created once by initInstance and reused afterwards; nothing in this class sets it back to
  // null.
  public static AccessControlManager instance;
  // Replaced on every getInstance call. Many methods use its null check as the test for whether
  // the class has been set up.
  public static Context context;
  public String logTag = "AccessControlManager";
  // Fetched again from IntelligentDatabase on every initInstance call. The anonymous callables
  // read this static field when they run, not when they are created.
  public static IntelligentDatabase database;

  // Stores the context before delegating, so that initInstance gets the database for this context.
  // Calling initInstance directly reuses whichever context was stored last.
  public static synchronized AccessControlManager getInstance(Context appContext) {
    context = appContext;
    return initInstance();
  }

  public static synchronized AccessControlManager initInstance() {
    if (instance == null) {
      instance = new AccessControlManager();
    }
    database = IntelligentDatabase.getInstance(context);
    return instance;
  }

  // Runs one database task on a new single-thread executor and waits for it, so the work leaves
  // the calling thread but this method still behaves synchronously. Calling shutdown right after
  // submit lets the worker thread end once the task is done. Execution and interruption exceptions
  // are only printed and null is returned, so a caller cannot tell success from failure through
  // this method.
  public final Void runOnDb(Callable<Void> runnable) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Future<Void> future = executor.submit(runnable);
    executor.shutdown();
    try {
      return future.get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  // Each element is expected to be a HashMap describing one access level. A non-map element throws
  // ClassCastException out of the loop.
  public boolean setAccessLevels(ArrayList arr) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setAccessLevels");
    boolean result = true;
    int size = arr.size();
    for (int i = 0; i < size; i++) {
      HashMap<String, Object> data = (HashMap<String, Object>) arr.get(i);
      // setAccessLevel is called before result is tested, so every entry is still stored after one
      // fails. The overall result is true only if all entries succeeded; for example, results
      // true, false, true give false.
      if (setAccessLevel(data) && result) {
        result = true;
      } else {
        result = false;
      }
    }
    return result;
  }

  // Returns 1 when any linked access level can be used now, 814 when the device has no linked
  // access levels, and otherwise a code merged by summarizeResults. cachedTime is a millisecond
  // timestamp, which checkAccessibility shifts for DST and formats in the site time zone.
  public int checkAccessible(String did, String siteId, long cachedTime) {
    if (context != null) {
      Logger.logError(logTag, "Check Accesible : " + siteId);
    }

    // 814: invalid DB data
    int res = 814;
    // The ids come from queryDeviceAccessLevelIds for this device and site. A failed query gives
    // an empty array and so the 814 code.
    String[] ids = getDeviceAccessLevelIds(did, siteId);
    if (ids == null || ids.length == 0) {
      if (context != null) {
        Logger.logInfo(logTag, "invalid DB data AccessLevelId");
      }
    } else {
      ArrayList<Integer> results = new ArrayList<>();
      Logger.logError(logTag, "AccessLevel Id count : " + ids.length);
      // The loop stops at the first level that reports 2, because one always-accessible level
      // settles the outcome; the levels after it are not checked.
      for (String id : ids) {
        int checkRes = checkAccessibility(id, did, siteId, cachedTime);
        // 2: always accessible, reported as connectable (1)
        if (checkRes == 2) {
          res = 1;
          break;
        }
        results.add(checkRes);
      }
      // Example: per-level results 819 and 816 merge to 819, the first entry, while 816 and 815
      // merge to 815.
      if (res != 1) {
        res = summarizeResults(results);
      }
    }
    return res;
  }

  // Collects the id lists of every schedule-linked level that can be used now (result 1 or 2).
  // Unlike checkAccessible, it takes its ids from queryScheduleAccessLevelIds, and a null id array
  // from a missing database gives an empty list. The parameters come in the order siteId, did,
  // which is reversed from the helpers it calls.
  public ArrayList getAccessLevelsForDevice(String siteId, String did, long cache) {
    ArrayList<String> result = new ArrayList<String>();
    String[] ids = getScheduleIds(did, siteId);
    if (ids != null && ids.length != 0) {
      for (String id : ids) {
        int accessResult = checkAccessibility(id, did, siteId, cache);
        if (accessResult == 2 ||
            accessResult == 1) {
          ArrayList<String> ids2 = getAccessLevelIdList(id, siteId);
          // getAccessLevelIdList returns null when its query fails, and such levels add nothing to
          // the list.
          if (ids2 != null) {
            result.addAll(ids2);
          }
        }
      }
    }
    return result;
  }

  // Checks one access level for a device in a fixed order: site time zone, validity period (819),
  // always-accessible flag (2), holiday block (815), then weekly schedule (1 or 816). Each early
  // return skips the later queries. It returns 814 when the site has no time zone or when the
  // formatted date is empty.
  public final int checkAccessibility(String id, String did, String siteId, long cachedTime) {

    // 814: invalid DB data
    int res = 814;
    // On failure getTimeZone returns an empty string, which the check below treats the same as a
    // missing zone.
    String timeZone = getTimeZone(siteId);

    if (timeZone != null && !timeZone.isEmpty()) {
      BleLogManager.getInstance().addLogField("deviceTimezone", timeZone);

      Logger.logError(logTag, "check aclvId " + id);
      // The zone name is turned into a GMT offset string, and formatTimeInZone takes that string
      // as its zone.
      String timeZoneString = TimeUtils.getInstance().toGmtOffset(timeZone);
      if (context != null) {
        Logger.logError(logTag, "TIMEZONE name to GMT string : " + timeZoneString);
      }

      boolean inDuration = isWithinPeriod(id, cachedTime);
      if (!inDuration) {
        // 819: outside the access level period
        return 819;
      }

      // This flag is looked up by device alone, so it gives the same answer for every access level
      // of the device.
      if (isAlwaysAccessible(did)) {
        if (context != null) {
          Logger.logError(logTag, "Always Accessible");
          Logger.logError(logTag, "return Always Accessible");
        }
        return 2;
      }
      // The timestamp moves forward by the DST offset in minutes only when isInDst places it
      // inside the DST window; otherwise it stays the same.
      long dstCachedTime = getDeviceDst(timeZone, did, cachedTime);

      // The formatted string is split on spaces and its fields are read by position: date, time,
      // then day name. The day name is upper-cased before it goes to the schedule query.
      String currentTimeString = TimeUtils.getInstance().formatTimeInZone(timeZoneString,
          dstCachedTime);
      String[] dateAndTime = currentTimeString.split(" ");
      String date = dateAndTime[0];
      String time = dateAndTime[1];
      String today = dateAndTime[2].toUpperCase();

      if (date.length() == 0) {
        if (context != null) {
          Logger.logInfo(logTag, "invalid get Data");
        }
      } else if (!isHolidayAccessBlocked(id, date, time)) {
        // checkTimeAndDay returns only 1 or 816, so the cast from long loses nothing.
        res = (int) checkTimeAndDay(today, time, did, siteId);
        if (context != null) {
          Logger.logError(logTag, today + "," + time + "," + did + "," + siteId + ", res " + res);
        }
      } else {
        if (context != null) {
          Logger.logInfo(logTag, "Today is Holiday");
        }
        // 815: holiday
        res = 815;
      }
    }

    return res;
  }

  // Stores one access-level map together with its nested holiday, week schedules, devices, time
  // zones and floors. Returns false when the context is missing or a required field is absent.
  // Otherwise it returns the AND of the holiday, schedule, device and time-zone steps; the floor
  // step does not affect the result.
  public boolean setAccessLevel(HashMap data) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setAccessLevel : " + data.toString());
    boolean result = false;

    String id = (String) data.get("id");
    // toLong maps a missing or unparsable value to -1, and the check below treats -1 as absent. A
    // number given as a Double, such as 3.0, still converts, here to 3.
    long lastModifiedAt = toLong(data.get("lastModifiedAt"));
    String siteId = (String) data.get("siteId");
    long weekLimit = toLong(data.get("weekLimitation"));
    ArrayList devices = (ArrayList) data.get("devices");
    ArrayList weekSchedules = (ArrayList) data.get("weekSchedules");
    HashMap holiday = (HashMap) data.get("holiday");
    ArrayList timezones = (ArrayList) data.get("timeZones");
    ArrayList floors =  (ArrayList) data.get("floors");
    String holidayId = (holiday != null) ? (String) holiday.get("id") : null;
    long type = toLong(data.get("type"));
    // startDate and endDate are optional: toLongOr puts in -1 for them rather than failing the
    // check below.
    long startDate = toLongOr(data.get("startDate"), -1L);
    long endDate = toLongOr(data.get("endDate"), -1L);
    String component = ValueUtils.asString(data.get("component"));
    // When no component is given, a floors key, even one with a null value, selects ELEVATOR;
    // otherwise the component is DOOR.
    if (component.isEmpty()) {
      if (data.containsKey("floors")) {
        component = "ELEVATOR";
      } else {
        component = "DOOR";
      }
    }

    // Each numeric field is compared with -1 because toLong returns -1 for missing input, so a
    // real value of -1 is rejected as well.
    if (id == null
        || lastModifiedAt == -1L
        || siteId == null
        || weekLimit == -1L
        || type == -1L) {
      if (context != null) {
        Logger.logInfo(logTag, "setAccessLevel is invalidation");
      }
    } else {
      if (context != null) {
        Logger.logError(logTag, "success check validation > insert ACLevel,"
            + " id : " + id + " , last modified time :"
            + lastModifiedAt + " , site id:" + siteId);
      }
      boolean accessResult = true;
      // add holiday
      if (holiday != null) {
        // The holiday is stored before the access-level row. With a context set, setHoliday
        // returns true even for incomplete holiday data.
        accessResult = setHoliday(holiday);
      }

      // add access level
      final SiteRecord site = new SiteRecord(id, holidayId, lastModifiedAt, type,
                                               weekLimit, siteId, component,
                                               startDate, endDate);
      // The access-level row records the holiday id taken from the nested holiday map, or null
      // when no holiday was sent.
      runOnDb(new Callable() {
        @Override
        public Void call() throws Exception {
          database.accessDao().insertAccessLevel(site);
          return null;
        }
      });

      // Each step runs before the && is checked, so a failed step never causes a later one to be
      // skipped.
      if (weekSchedules != null) {
        accessResult = setSchedules(weekSchedules, id) && accessResult;
      }
      if (devices != null) {
        accessResult = setDevices(devices, id) && accessResult;
      }
      if (timezones != null) {
        accessResult = setTimeZones(timezones, siteId) && accessResult;
      }
      if (floors != null) {
        // setAccessFloors returns nothing, so floor problems are only logged and never change the
        // result.
        setAccessFloors(floors, id);
      }
      result = accessResult;
    }
    return result;
  }

  // Stores a card record under the given id. Returns false when the context, database, id or
  // cardId is missing. runOnDb prints and absorbs database exceptions itself.
  public boolean setCardData(String id, String cardId, long lastModifiedAt) {
    if (context == null
        || database == null
        || id == null || cardId == null) {
      return false;
    }
    Logger.logError(logTag, "setCardData : " + id + ", cardId : " + cardId
        + ", lastModifiedAt : " + lastModifiedAt);
    final Card card = new Card(id, cardId, lastModifiedAt);
    try {
      runOnDb(new Callable() {
        @Override
        public Void call() throws Exception {
          database.accessDao().insertCard(card);
          return null;
        }
      });
    } catch (Exception e) {
      if (context != null) {
        Logger.logInfo(logTag, "card data is invalidation : " + e.toString());
      }
      return false;
    }
    return true;
  }

  // Stores every week schedule of access level id and keeps going after a failure; the result is
  // the AND of all setSchedule results.
  public final boolean setSchedules(ArrayList al, String id) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setSchedules");
    boolean result = true;
    int size = al.size();
    for (int i = 0; i < size; i++) {
      HashMap<String, Object> data = (HashMap<String, Object>) al.get(i);
      if (setSchedule(data, id) && result) {
        result = true;
      } else {
        result = false;
      }
    }
    return result;
  }

  // Inserts the schedule row for the day, reads back a schedule id for the access level, and
  // stores the time ranges under that id. The insert must come first so that the lookup can find
  // the new row. A missing dayOfWeek or times list is logged and still counts as success.
  public final boolean setSchedule(HashMap data, String alId) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setSchedule");
    String todayName = (String) data.get("dayOfWeek");
    long weekLimit = toLong(data.get("limitation"));
    ArrayList times = (ArrayList) data.get("times");

    if (todayName == null || times == null) {
      if (context != null) {
        Logger.logInfo(logTag, "invalid schedule data");
      }
    } else {
      final TokenRecord token = new TokenRecord(alId, todayName, weekLimit);
      runOnDb(new Callable() {
        @Override
        public Void call() throws Exception {
          database.accessDao().insertSchedule(token);
          return null;
        }
      });

      // The lookup uses only the access-level id; when several days are stored, queryScheduleId
      // decides which row's id comes back.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      Callable<Long> callable = new Callable() {
        @Override
        public Long call() throws Exception {
          return database.accessDao().queryScheduleId(alId);
        }
      };
      Future<Long> future = executor.submit(callable);
      executor.shutdown();
      // The id stays 0 when the lookup throws.
      long userSchId = 0;
      try {
        userSchId = future.get();
      } catch (ExecutionException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      if (context != null) {
        Logger.logError(logTag, "get asId : " + userSchId);
      }
      return setScheduleTimes(times, userSchId);
    }
    return true;
  }

  // Builds one AccessRecord per time range and inserts them all in one call. An empty list is
  // logged and still reported as success, and with a context set the method always returns true.
  public final boolean setScheduleTimes(ArrayList al, long userSchId) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setScheduleTimes");
    boolean result = true;

    int size = al.size();
    if (size <= 0) {
      if (context != null) {
        Logger.logInfo(logTag, "setScheduleTimes, Wrong data length");
      }
    } else {
      final AccessRecord[] times = new AccessRecord[size];

      int index = 0;

      for (Object time : al) {
        HashMap data = (HashMap) time;
        String st = (String) data.get("st");
        String et = (String) data.get("et");
        // End times are stored one minute earlier; for example, an et of 18:00 is stored as 17:59.
        et = replaceEndTime(et);
        long limitation = toLong(data.get("limitation"));
        // limitation is required: toLong gives -1 when it is missing, and the range is then
        // skipped.
        if (st == null || et == null || limitation == -1L) {
          if (context != null) {
            Logger.logInfo(logTag, "invalid schedule data");
          }
        } else {
          times[index++] = new AccessRecord(userSchId, st, et, limitation);
        }
      }

      runOnDb(new Callable() {
        @Override
        public Void call() throws Exception {
          database.accessDao().insertScheduleTimes(times);
          return null;
        }
      });
    }
    return result;
  }

  // For each time-zone entry, replaces any DST definition already stored for the same zone and
  // site. The old DST times and DST row are deleted, then the new DST is stored when both the zone
  // and the dst data are present. Always returns true.
  public boolean setTimeZones(final ArrayList al, final String siteId) {
    for (Object obj : al) {
      HashMap data = (HashMap) obj;
      final String timeZone = (String) data.get("timeZone");
      HashMap dstData = (HashMap) data.get("dst");
      ExecutorService executor = Executors.newSingleThreadExecutor();
      Callable<String> callable = new Callable() {
        @Override
        public String call() throws Exception {
          return database.accessDao().queryDstId(timeZone, siteId);
        }
      };
      Future<String> future = executor.submit(callable);
      executor.shutdown();
      String oldDst = "";
      try {
        oldDst = future.get();
      } catch (ExecutionException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // DST times are deleted before their DST row. Delete errors are printed and the loop moves
      // on to the next entry.
      try {
        if (oldDst != null && oldDst.length() > 0) {
          removeDstTime(oldDst);
          removeDst(oldDst);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // An entry without dst data therefore only clears the earlier DST for that zone.
      if (timeZone != null && dstData != null) {
        setDst(dstData, timeZone, siteId);
      }
    }

    return true;
  }

  // Stores every device of access level alId in one insert. The id, serial, model, name and
  // timeZone fields must be present, while devicePublicKey may be null. An empty list is logged
  // and reported as success, and the method returns true whenever the context is set.
  public final boolean setDevices(ArrayList al, String alId) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setDevices");

    int size = al.size();
    if (size <= 0) {
      if (context != null) {
        Logger.logInfo(logTag, "invalid devices count");
      }
      return true;
    }

    final CredentialRecord[] devices = new CredentialRecord[size];

    int index = 0;

    for (Object device : al) {
      HashMap data = (HashMap) device;
      String did = (String) data.get("id");
      String serial = (String) data.get("serial");
      String model = (String) data.get("model");
      String name = (String) data.get("name");
      String timeZone = (String) data.get("timeZone");
      String publicKey = (String) data.get("devicePublicKey");

      if (did == null
          || serial == null
          || model == null
          || name == null
          || timeZone == null) {
        if (context != null) {
          Logger.logInfo(logTag, "invalid device data");
        }
      } else {
        devices[index++] = new CredentialRecord(alId, serial, model, name,
            timeZone, did, publicKey);
      }
    }



    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().insertDevices(devices);
        return null;
      }
    });
    return true;
  }

  // Stores a holiday set with its dates and optional access windows for each date. If the holiday
  // id already exists, every holiday of the site is removed first, not only this one, and then the
  // set is inserted again. Incomplete top-level data is logged and reported as success.
  public final boolean setHoliday(HashMap data) {
    if (context == null) {
      return false;
    }
    Logger.logError(logTag, "setHolidays");

    final String holidayId = (String) data.get("id");
    String siteId = (String) data.get("siteId");
    final String name = (String) data.get("name");
    final ArrayList arr = (ArrayList) data.get("holidays");
    long res = 0;

    int size = arr.size();

    if (holidayId == null
        || siteId == null
        || name == null) {
      if (context != null) {
        Logger.logInfo(logTag, "invalid holiday data");
      }
      return true;
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().queryHolidayExists(holidayId);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    try {
      res = future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only a result of exactly 1 triggers the removal; res stays 0 when the query throws.
    if (res == 1) {
      removeHolidays(siteId);
    }

    final Holiday holiday = new Holiday(holidayId, name, siteId);
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().insertHoliday(holiday);
        return null;
      }
    });

    if (size > 0) {
      final HolidayTime[] times = new HolidayTime[size];
      final ArrayList<UserRecord> schedules = new ArrayList<>();
      int index = 0;

      for (Object obj : arr) {
        HashMap data2 = (HashMap) obj;
        String id = (String) data2.get("id");
        String name2 = (String) data2.get("name");
        String startDate = (String) data2.get("startDate");
        String endDate = (String) data2.get("endDate");

        // Dates without an id, name or startDate are skipped. A missing endDate makes a single-day
        // holiday, with startDate used as both bounds.
        if (id == null
            || name2 == null
            || startDate == null) {
          if (context != null) {
            Logger.logInfo(logTag, "invalid holiday data");
          }
        } else {
          if (endDate == null) {
            endDate = startDate;
          }
          final HolidayTime holidayTime = new HolidayTime(id, holidayId, name2, startDate, endDate);
          times[index++] = holidayTime;

          // A malformed times list loses only that date's access windows; the date itself is
          // already in times.
          try {
            ArrayList arr2 = (ArrayList) data2.get("times");
            if (arr2 != null && !arr2.isEmpty()) {
              for (Object obj2 : arr2) {
                HashMap data3 = (HashMap) obj2;
                String st = (String) data3.get("st");
                String et = (String) data3.get("et");
                et = replaceEndTime(et);
                // Each window row carries both the holiday-set id and the date id. Its end time
                // moves one minute earlier, as schedule end times do.
                schedules.add(new UserRecord(holidayId, id, st, et));
              }
            }
          } catch (Exception e) {
            Logger.logInfo(logTag, "Failed to get holiday access time "
                + e.getLocalizedMessage());
          }

        }
      }


      UserRecord[] userSch = schedules.toArray(new UserRecord[schedules.size()]);

      // Dates and access windows go in as one task on the same worker thread, dates first.
      runOnDb(new Callable() {
        @Override
        public Void call() throws Exception {
          database.accessDao().insertHolidayTimes(times);
          database.accessDao().insertHolidayAccessTimes(userSch);
          return null;
        }
      });
    }

    return true;
  }

  // Stores a DST definition for a zone and site together with its start and end rules. Nothing is
  // written when id, start, end or either dayOfWeek is missing. timeOffsetMinute is stored on the
  // Dst row, and toLong gives -1 when it is absent.
  public void setDst(HashMap data, final String timeZone, final String siteId) {
    String id = (String) data.get("id");
    final long offset = toLong(data.get("timeOffsetMinute"));
    if (id == null) {
      if (context != null) {
        Logger.logInfo(logTag, "invalid dst data");
      }
    } else {
      HashMap start = (HashMap) data.get("start");
      HashMap end = (HashMap) data.get("end");

      if (start == null || end == null) {
        if (context != null) {
          Logger.logInfo(logTag, "empty start/end dst infomation");
        }
      } else {
        // Both years start at 0 here. isInDst uses the stored years as fixed years only when both
        // are non-zero; otherwise it works them out from the current date.
        long sYear = 0, eYear = 0;
        try {
          sYear = toLong(start.get("year"));
          eYear = toLong(end.get("year"));
        } catch (Exception e) {
          e.printStackTrace();
        }

        long sMonth = toLong(start.get("month"));
        long sWeek = toLong(start.get("week"));
        String sDayOfWeek = (String) start.get("dayOfWeek");
        String sTime = (String) start.get("time");

        long eMonth = toLong(end.get("month"));
        long eWeek = toLong(end.get("week"));
        String eDayOfWeek = (String) end.get("dayOfWeek");
        String eTime = (String) end.get("time");

        if (sDayOfWeek == null || eDayOfWeek == null) {
          if (context != null) {
            Logger.logInfo(logTag, "can not parsed DST elements");
          }
        } else {
          final Dst dstData = new Dst(id, timeZone, siteId, offset);

          // type 1 marks the DST start rule, 0 the DST end rule
          final DeviceRecord deviceRecordStart = new DeviceRecord(id, 1L,
                                                                    sYear, sMonth, sWeek,
                                                                    sDayOfWeek, sTime);
          final DeviceRecord deviceRecordEnd = new DeviceRecord(id, 0L,
                                                                  eYear, eMonth, eWeek,
                                                                  eDayOfWeek, eTime);
          // The three inserts share one task, so the DST row is written before its rules.
          runOnDb(new Callable() {
            @Override
            public Void call() throws Exception {
              database.accessDao().insertDst(dstData);
              database.accessDao().insertDstTime(deviceRecordStart);
              database.accessDao().insertDstTime(deviceRecordEnd);
              return null;
            }
          });
        }
      }
    }
  }

  // Deletes every holiday set of a site with all dependent rows: access windows first, then dates,
  // then the holiday row. A failed id query returns without deleting anything.
  public void removeHolidays(final String siteId) {
    if (context != null) {
      Logger.logError(logTag, "removeHoliday");
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "removeAccessLevel : db not init");
      }
    } else {
      ExecutorService executor = Executors.newSingleThreadExecutor();
      Callable<String[]> callable = new Callable() {
        @Override
        public String[] call() throws Exception {
          return database.accessDao().queryHolidayIds(siteId);
        }
      };
      Future<String[]> future = executor.submit(callable);
      executor.shutdown();

      String[] ids;
      try {
        ids = future.get();
      } catch (Exception e) {
        Logger.logInfo(logTag, e.toString());
        return;
      }
      if (ids.length > 0) {
        for (String id : ids) {
          daoRemoveHolidayAccessTime(id);
          daoRemoveHolidayTime(id);
          daoRemoveHoliday(id);
        }
      }
      if (context != null) {
        Logger.logError(logTag, "remove Holidays [id:" + siteId + "] Done");
      }
    }
  }

  // Deletes every DST definition of a site, deleting each one's rules before its DST row. If the
  // id query fails the array stays empty, so nothing is deleted.
  public void removeDstTimes(final String siteId) {

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String[]> callable = new Callable() {
      @Override
      public String[] call() throws Exception {
        return database.accessDao().queryDstIds(siteId);
      }
    };
    Future<String[]> future = executor.submit(callable);
    executor.shutdown();

    String[] ids = new String[0];
    try {
      ids = future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (String id : ids) {
      removeDstTime(id);
      removeDst(id);
    }
  }

  // Deletes one access level and its dependent data in child-first order: time ranges for each
  // schedule id, then schedules, devices and floors, and last the level row. Each step runs even
  // after an earlier one failed, and the result is false when any step or the schedule-id lookup
  // failed.
  public boolean removeAccessLevel(final String id) {
    if (context == null || database == null) {
      return false;
    }


    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<long[]> callable = new Callable() {
      @Override
      public long[] call() throws Exception {
        return database.accessDao().queryScheduleIds(id);
      }
    };
    Future<long[]> future = executor.submit(callable);
    executor.shutdown();


    boolean result = true;
    // remove schedules
    long[] userSchIds = null;
    try {
      userSchIds = future.get();
    } catch (Exception e) {
      if (context != null) {
        Logger.logInfo(logTag, "removeAccessLevels : " + e.toString());
      }
      result = false;
    }
    try {
      // Each remove helper reports false only when the database is missing, because runOnDb
      // absorbs DAO exceptions.
      for (long asid : userSchIds) {
        if (removeAccessScheduleTimes(asid) && result) {
          result = true;
        } else {
          result = false;
        }
      }

      if (removeAccessSchedules(id) && result) {
        result = true;
      } else {
        result = false;
      }
      if (removeAccessDevice(id) && result) {
        result = true;
      } else {
        result = false;
      }
      if (removeAccessFloors(id) && result) {
        result = true;
      } else {
        result = false;
      }

      if (removeAccessLevelEntry(id) && result) {
        result = true;
      } else {
        result = false;
      }
    } catch (Exception e) {
      Logger.logInfo(logTag, e.toString());
    }
    if (context != null) {
      Logger.logError(logTag, "remove accessLevel [id:" + id + "] Done");
    }

    return result;
  }

  // Removes every access level of a site, then the site's holidays and DST definitions. A site
  // with no access levels returns true before the holiday and DST cleanup runs. Returns false only
  // for a missing database or a failed id query, and the results of the single removeAccessLevel
  // calls are ignored.
  public boolean removeAccessLevels(final String siteId) {
    if (context != null) {
      Logger.logError(logTag, "removeAccessLevels");
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "removeAccessLevels: db not init");
      }
      return false;
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String[]> callable = new Callable() {
      @Override
      public String[] call() throws Exception {
        return database.accessDao().queryAccessLevelIds(siteId);
      }
    };
    Future<String[]> future = executor.submit(callable);
    executor.shutdown();

    String[] ids;
    try {
      ids = future.get();
      if (ids.length <= 0) {
        if (context != null) {
          Logger.logInfo(logTag, "Have not any ALs Ids");
        }
        return true;
      }
    } catch (Exception e) {
      if (context != null) {
        Logger.logInfo(logTag, "removeAccessLevels : " + e.toString());
      }
      return false;
    }

    for (String id : ids) {
      removeAccessLevel(id);
    }

    removeHolidays(siteId);
    removeDstTimes(siteId);
    return true;
  }

  // Deletes by card id, not by the record id that setCardData also receives. Returns true whenever
  // the context and database exist.
  public boolean removeCardData(final String cardId) {
    if (context == null || database == null) {
      return false;
    }
    Logger.logError(logTag, "daoRemoveCardData : " + cardId);
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteCardData(cardId);
        return null;
      }
    });
    return true;
  }

  // Examples: 18:00 gives 17:59, 09:30 gives 09:29 and 00:00 wraps to 23:59. Both parts are padded
  // to two digits, and anything after a second colon is dropped, so 18:00:00 gives 17:59. If
  // either part is not an integer, the string is returned unchanged.
  public String replaceEndTime(String endTime) {
    // moves an "HH:mm" end time one minute earlier
    String[] parts = endTime.split(":");
    String hourText = parts[0];
    String minuteText = parts[1];
    try {
      int hour = Integer.parseInt(hourText);
      int minute = Integer.parseInt(minuteText);
      if (minute == 0) {
        if (hour == 0) {
          hour = 23;
        } else {
          hour--;
        }
        minute = 59;
      } else {
        minute--;
      }
      return String.format("%02d", Integer.valueOf(hour)) + ":"
          + String.format("%02d", Integer.valueOf(minute));
    } catch (Exception e) {
      if (context != null) {
        Logger.logInfo(logTag, "endTime Replase Failed : " + e.toString());
      }
      return endTime;
    }
  }

  // Returns the stored time-zone name of a site, or an empty string when the query throws; a null
  // from the DAO is passed on unchanged.
  public final String getTimeZone(final String siteId) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String> callable = new Callable() {
      @Override
      public String call() throws Exception {
        return database.accessDao().queryTimeZone(siteId);
      }
    };
    Future<String> future = executor.submit(callable);
    executor.shutdown();
    try {
      return future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  // Asks the DAO whether the weekly schedule of the device and site covers this day name and time.
  // A result of 1 maps to 1; anything else, including a failed query that leaves res at 0, maps to
  // 816.
  public final long checkTimeAndDay(final String today, final String time, final String did, final String siteId) {

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().queryTimeAndDay(today, time, did, siteId);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    long res = 0;
    try {
      res = future.get();
    } catch (Exception e) {
      Logger.logInfo(logTag, e.toString());
    }
    if (res == 1) {
      Logger.logError(logTag, "Accessible Time and DayOfWeek");
      return 1;
    } else {
      Logger.logError(logTag, "Not Accessible Time and DayOfWeek");
      // 816: not accessible at this time and day of week
      return 816;
    }
  }

  // Converts a map value to long, with -1 as the failure value. Strings and whole numbers parse
  // directly. A Double such as 3.0 fails to parse because of its decimal point and is then
  // truncated by the cast to 3. null, non-numeric strings and other types end as -1, and so does a
  // real -1.
  public final long toLong(Object obj) {
    long value = -1;
    try {
      value = Long.parseLong(obj.toString());
    } catch (Exception e) {
    }
    try {
      // The Double cast is tried only while value is still -1.
      if (value == -1) {
        value = ((Double) obj).longValue();
      }
    } catch (Exception e) {
    }
    return value;
  }

  // Same conversion as toLong, but returns replace when both attempts fail, so a real -1 is kept.
  // Examples: null gives replace, and Double 2.5 gives 2.
  public final long toLongOr(Object obj, long replace) {

    try {
      return Long.parseLong(obj.toString());
    } catch (Exception e1) {
      try {
        return ((Double) obj).longValue();
      } catch (Exception e2) {
        e1.printStackTrace();
      }
    }
    return replace;
  }

  // Decides whether the timestamp lies inside the stored DST window for the zone. It loads the DST
  // id, then the start rule (type 1) and end rule (type 0), turns each rule into an instant with
  // getWeekdayMillis, and tests start <= cache < end. A missing id or rule gives false.
  public boolean isInDst(String timeZone, String deviceId, long cache) {
    boolean result = false;
    String dstId = getDstOffset(timeZone, deviceId);

    if (dstId != null) {
      DeviceRecord dstStart = getDstRule(dstId, 1);
      DeviceRecord dstEnd = getDstRule(dstId, 0);
      if (dstStart != null && dstEnd != null) {
        long dstOffset = getDstOffsetMinutes(timeZone, deviceId, cache);
        String timeZoneString = TimeUtils.toGmtOffset(timeZone);
        int dateY = TimeUtils.getYear(cache, timeZoneString);
        int dateMn = TimeUtils.getMonth(cache, timeZoneString);
        // The rule fields are read through DeviceRecord getters: getLastSeen as the year, getRssi
        // as the month, getSequence as the week, getModel as the day name and getSerial as the
        // time.
        int startYear = (int) dstStart.getLastSeen();
        int endYear = (int) dstEnd.getLastSeen();
        int startMonth = (int) dstStart.getRssi();
        int endMonth = (int) dstEnd.getRssi();
        int startWeek = (int) dstStart.getSequence();
        int endWeek = (int) dstEnd.getSequence();
        String strDstStart = dstStart.getModel();
        String strDstEnd = dstEnd.getModel();
        String startTime = dstStart.getSerial();
        String endTime = dstEnd.getSerial();
        int startDateY;
        int endDateY;
        // The stored years are used as fixed years only when both rules carry a non-zero year;
        // otherwise the years come from the current year and month.
        if (startYear != 0 && endYear != 0) {
          startDateY = startYear;
          endDateY = endYear;
        } else {
          // A start month after the end month means the window crosses the new year. Example:
          // start 10, end 4. In month 11 the window runs from this year into next year; in month 2
          // it runs from last year into this one. When start <= end, both rules use the current
          // year.
          if (startMonth > endMonth) {
            if (endMonth < dateMn) {
              startDateY = dateY;
              endDateY = dateY + 1;
            } else {
              startDateY = dateY - 1;
              endDateY = dateY;
            }
          } else {
            startDateY = dateY;
            endDateY = dateY;
          }
        }

        long dstStartCaculated =
            TimeUtils.getWeekdayMillis(startDateY, startMonth,
                 startWeek, TimeUtils.getInstance().getDayOfWeek(strDstStart), startTime,
                timeZoneString);
        // The end instant moves back by the DST offset; for example, 60 minutes takes 3,600,000 ms
        // off.
        long dstEndCaculated =
            TimeUtils.getWeekdayMillis(endDateY, endMonth,
                 endWeek, TimeUtils.getInstance().getDayOfWeek(strDstEnd), endTime,
                timeZoneString)
                - dstOffset * 60 * 1000;
        Logger.logError(logTag, "isInDstDate?:" + dstStartCaculated + "<" + cache + "<"
            + dstEndCaculated);

        result = (dstStartCaculated <= cache && cache < dstEndCaculated);

      } else {
        Logger.logInfo(logTag, "dst start/end time is NULL");
      }
    } else {
      Logger.logInfo(logTag, "dstId NULL");
    }
    return result;
  }


  // True only when queryHoliday returns exactly 1 for the access level and date; a failed query
  // counts as not a holiday.
  public final boolean isHoliday(final String alId, final String todayDate) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().queryHoliday(alId, todayDate);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    long res;
    try {
      res = future.get();
      Logger.logError(logTag, "isHoliday alId: " + alId + ", date : " + todayDate + ", res : " + res);
    } catch (Exception e) {
      Logger.logInfo(logTag, "Exception isHoliday : " + e.toString());
      return false;
    }
    return (res == 1) ? true : false;
  }

  // A holiday blocks access unless the DAO reports an access window (result 1) covering this date
  // and time. Non-holidays and failed queries both return false, which leaves the decision to the
  // weekly schedule.
  public final boolean isHolidayAccessBlocked(final String alId, final String todayDate,
      final String todayTime) {
    if (!isHoliday(alId, todayDate)) {
      return false;
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().queryHolidayAccessTime(alId, todayDate, todayTime);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    long res;
    try {
      res = future.get();
      Logger.logError(logTag, "isHoliday alId: " + alId + ", date : " + todayDate + ", time : "
          + todayTime + ", res : " + res);
    } catch (Exception e) {
      Logger.logInfo(logTag, "Exception isHoliday : " + e.toString());
      return false;
    }
    return (res == 1) ? false : true;
  }

  // Priority order: any 815 wins, then any 1, and otherwise the first recorded code. Example: 816,
  // 1, 815 gives 815, and 816, 1 gives 1. A null or empty list gives 817.
  public int summarizeResults(ArrayList<Integer> results) {
    if (null == results || results.size() == 0) {
      // 817: no access level results
      return 817;
    }
    Logger.logError(logTag, "results : " + results.toString());
    if (results.contains(815)) {
      Logger.logError(logTag, "return Holiday");
      return 815;
    }
    if (results.contains(1)) {
      Logger.logError(logTag, "return Connectable");
      return 1;
    }
    Logger.logError(logTag, "return " + results.get(0));
    return results.get(0);
  }

  /***********************************************************************************************************************************
   * DB controller methods
   ***********************************************************************************************************************************
   */

  public final CounterRecord getAccessLevelPeriod(final String alid) {

    // Returns the stored validity period of an access level, or null when the database is missing
    // or the query throws. isWithinPeriod treats null as outside the period.
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "getAccessLevelPeriod : db not init");
      }
      return null;
    }
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<CounterRecord> callable = new Callable() {
      @Override
      public CounterRecord call() throws Exception {
        return database.accessDao().queryAccessLevelPeriod(alid);
      }
    };
    Future<CounterRecord> future = executor.submit(callable);
    executor.shutdown();
    try {
      return future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  // null means the database is missing, and an empty array means the query threw.
  public String[] getAccessLevelIds(final String siteId) {
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "getAccessLevelIds : db not init");
      }
      return null;
    }
    String[] result = new String[0];
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String[]> callable = new Callable() {
      @Override
      public String[] call() throws Exception {
        return database.accessDao().queryAccessLevelIds(siteId);
      }
    };
    Future<String[]> future = executor.submit(callable);
    executor.shutdown();
    try {
      result = future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  // The DAO result is read as Double values, and each one is truncated to a long before it is
  // returned. If the query or a cast fails, the method returns null.
  public final ArrayList<String> getAccessLevelIdList(final String id, final String siteId) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<ArrayList<Long>> callable = new Callable() {
      @Override
      public ArrayList<Long> call() throws Exception {
        ArrayList<Double> arr = (ArrayList<Double>) database.accessDao().queryAccessLevelIdList(id, siteId);
        ArrayList<Long> arr2 = new ArrayList<>();
        for (Object obj : arr) {
          arr2.add(((Double) obj).longValue());
        }

        return arr2;
      }
    };

    Future<ArrayList<Long>> future = executor.submit(callable);
    executor.shutdown();

    try {
      return (ArrayList<String>) (ArrayList<?>) future.get();
    } catch (Exception e) {
      Logger.logInfo(logTag, e.toString());
    }
    return null;
  }

  // Follows the same null and empty-array convention as getAccessLevelIds, using the
  // schedule-based id query for a device and site.
  public final String[] getScheduleIds(final String dId, final String sId) {

    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "getAccessLevelIds : db not init");
      }
      return null;
    }
    String[] result = new String[0];
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String[]> callable = new Callable() {
      @Override
      public String[] call() throws Exception {
        return database.accessDao().queryScheduleAccessLevelIds(dId, sId);
      }
    };
    Future<String[]> future = executor.submit(callable);
    executor.shutdown();
    try {
      result = future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  // No database null check is made here; any failure, including a missing database inside the
  // task, gives an empty array.
  public final String[] getDeviceAccessLevelIds(final String did, final String siteId) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String[]> callable = new Callable() {
      @Override
      public String[] call() throws Exception {
        return database.accessDao().queryDeviceAccessLevelIds(did, siteId);
      }
    };
    Future<String[]> future = executor.submit(callable);
    executor.shutdown();
    String[] res = new String[0];
    try {
      res = future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /***********************************************************************************************************************************
   * DAOs
   ***********************************************************************************************************************************
   */

  public final boolean isWithinPeriod(final String alid, long cached) {
    // period.count works as the inclusive start and period.limit as the inclusive end, and a
    // negative limit means there is no end. Example: count 1000 and limit -1 give true for cached
    // 5000 and false for cached 900.
    CounterRecord period = getAccessLevelPeriod(alid);
    boolean inDuration;
    if (period == null) {
      inDuration = false;
    } else if (cached >= period.count && (cached <= period.limit || period.limit < 0)) {
      inDuration = true;
    } else {
      inDuration = false;
    }
    return inDuration;
  }

  public final long getDeviceDst(String timeZone, String deviceId, long cache) {
    // Returns the timestamp shifted by the DST offset when in DST; for example, 60 minutes adds
    // 3,600,000 ms. The applied minutes, 0 outside DST, are recorded in the BleLogManager log
    // fields.
    long dstOffsetMin = 0;
    if (isInDst(timeZone, deviceId, cache)) {
      dstOffsetMin = getDstOffsetMinutes(timeZone, deviceId, cache);
    }
    BleLogManager.getInstance().addLogField("deviceDst", dstOffsetMin);
    cache += dstOffsetMin * 60 * 1000;
    return cache;
  }

  // Passes the fixed second argument 0 to checkAlwaysAccessible. Only a result of exactly 1
  // counts, and a failed query gives false.
  public final boolean isAlwaysAccessible(final String deviceId) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().checkAlwaysAccessible(deviceId, 0);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    long res;
    try {
      res = future.get();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return (res == 1) ? true : false;
  }

  // Like the other remove helpers, returns false only when the database is missing, since runOnDb
  // absorbs DAO errors.
  public boolean daoRemoveHolidayTime(final String holidayId) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveHolidayTime : " + holidayId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveHolidayTime : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteHolidayTimes(holidayId);
        return null;
      }
    });
    return true;
  }

  // Deletes the access windows of a holiday set; removeHolidays calls this before deleting the
  // dates and the holiday row.
  public final boolean daoRemoveHolidayAccessTime(final String holidayId) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveHolidayAccessTime : " + holidayId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveHolidayAccessTime : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteHolidayAccessTimes(holidayId);
        return null;
      }
    });
    return true;
  }

  // Deletes the holiday row itself, the last step in removeHolidays' order.
  public boolean daoRemoveHoliday(final String holidayId) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveHoliday : " + holidayId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveHoliday : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteHoliday(holidayId);
        return null;
      }
    });
    return true;
  }

  // Deletes the access-level row; removeAccessLevel calls this after all dependent rows are gone.
  public boolean removeAccessLevelEntry(final String id) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveAccessLevel : " + id);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveAccessLevel : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteAccessLevel(id);
        return null;
      }
    });
    return true;
  }

  // Deletes all schedule rows of the access level; removeAccessLevel first deletes their time
  // ranges by schedule id.
  public boolean removeAccessSchedules(final String id) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveAccessSchedules : " + id);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveAccessSchedules : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteAccessSchedules(id);
        return null;
      }
    });
    return true;
  }

  // tokenId is a schedule row id as returned by queryScheduleIds.
  public boolean removeAccessScheduleTimes(final long tokenId) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveAccessScheduleTimes : " + tokenId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveAccessScheduleTimes : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteScheduleTimes(tokenId);
        return null;
      }
    });
    return true;
  }

  // Deletes the device links of the access level; returns true whenever the database exists.
  public boolean removeAccessDevice(final String id) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveAccessDevice : " + id);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveAccessDevice : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteAccessDevices(id);
        return null;
      }
    });
    return true;
  }

  // Returns the DAO's long result, or -1 when the database is missing or the call throws.
  public long removeAccessLevelRecord(final String id) {
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "removeAccessLevel : db not init");
      }
      return -1;
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().deleteAccessLevelRecord(id);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    try {
      return future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  // Uses the same -1 convention as removeAccessLevelRecord, calling deleteAccessLevelData.
  public long removeAccessLevelData(final String id) {
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "removeAccessLevel : db not init");
      }
      return -1;
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().deleteAccessLevelData(id);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    try {
      return future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  // True only for a result of exactly 1; a failed query leaves 0 and gives false.
  public boolean hasDeviceAccess(final String did, final String alid) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().queryDeviceAccess(did, alid);
      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();
    long res = 0;
    try {
      res = future.get();
    } catch (Exception e) {
      Logger.logInfo(logTag, e.toString());
    }
    return (res == 1) ? true : false;
  }

  // Returns the DAO string, or an empty string when the query throws.
  public String getDstInfo(final String alid, final String siteId) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String> callable = new Callable() {
      @Override
      public String call() throws Exception {
        return database.accessDao().queryDstInfo(alid, siteId);
      }
    };
    Future<String> future = executor.submit(callable);
    executor.shutdown();
    try {
      return future.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  // Returns the DST id stored for the zone and the second argument via queryDstId, not an offset.
  // Returns null when the database is missing or the query throws.
  public String getDstOffset(final String timeZone, final String siteId) {
    if (context != null) {
      Logger.logError(logTag, "daoGetDstOffset: " + siteId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoGetDstOffset : db not init");
      }
      return null;
    }
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<String> callable = new Callable() {
      @Override
      public String call() throws Exception {
        return database.accessDao().queryDstId(timeZone, siteId);
      }
    };
    Future<String> future = executor.submit(callable);
    executor.shutdown();


    try {
      return future.get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  // Deletes a DST row; the callers here delete its rules with removeDstTime first.
  public boolean removeDst(final String id) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveDst: " + id);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveDst : db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteDst(id);
        return null;
      }
    });
    return true;
  }

  // Deletes the rules stored under a DST id; removeDst is then called for the DST row itself.
  public boolean removeDstTime(final String dstId) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveDstTime: " + dstId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveDstTime: db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
      @Override
      public Void call() throws Exception {
        database.accessDao().deleteDstTimes(dstId);
        return null;
      }
    });
    return true;
  }

  // Stores one ArrayRecord per device together with that device's floors list. A missing database
  // is logged, but the method still goes on. Any exception while building the records, such as a
  // non-map entry, is printed, and the whole insert is skipped.
  public void setAccessFloors(ArrayList al, String accessLevelId) {
    if (context != null) {
      Logger.logError(logTag, "setAccessFloors");
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "setAccessFloors: db not init");
      }
    }

    try {
    int size = al.size();
    final ArrayRecord[] arrayRecords = new ArrayRecord[size];

    int index = 0;
    for (Object item : al) {
      HashMap map = (HashMap) item;
      String deviceId = ValueUtils.asString(map.get("deviceId"));
      ArrayList floors = (ArrayList) map.get("floors");
      arrayRecords[index++] = new ArrayRecord(accessLevelId, deviceId, floors);
    }

      runOnDb(new Callable() {
        @Override
        public Void call() throws Exception {
          database.accessDao().insertAccessFloors(arrayRecords);
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  // Deletes every floor record of the access level, after the schedules and devices in
  // removeAccessLevel's order.
  public boolean removeAccessFloors(String accessLevelId) {
    if (context != null) {
      Logger.logError(logTag, "daoRemoveAccessFloors: " + accessLevelId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoRemoveAccessFloors: db not init");
      }
      return false;
    }
    runOnDb(new Callable() {
            @Override
            public Void call() throws Exception {
                database.accessDao().deleteAccessFloors(accessLevelId);
                return null;
            }
        });
    return true;
  }

  // dstType 1 selects the start rule and 0 the end rule, matching the types setDst stores. Returns
  // null when the database is missing or the query fails.
  public DeviceRecord getDstRule(final String dId, final int dstType) {
    if (context != null) {
      Logger.logError(logTag, "daoGetDstOffset: " + dId);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoGetDstOffset : db not init");
      }
      return null;
    }
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<DeviceRecord> callable = new Callable() {
      @Override
      public DeviceRecord call() throws Exception {
        return database.accessDao().queryDstTime(dId, (long) dstType);
      }
    };
    Future<DeviceRecord> future = executor.submit(callable);
    executor.shutdown();
    try {
      return future.get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  // Returns the DST offset in minutes for the zone and id. It returns 0 when the database is
  // missing or the query throws, so a failure means no shift is applied.
  public long getDstOffsetMinutes(final String timeZone, final String id, long time) {
    if (context != null) {
      Logger.logError(logTag, "daoGetDstOffset: " + id);
    }
    if (database == null) {
      if (context != null) {
        Logger.logInfo(logTag, "daoGetDstOffset : db not init");
      }
      return 0;
    }
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Callable<Long> callable = new Callable() {
      @Override
      public Long call() throws Exception {
        return database.accessDao().queryDstOffsetMinutes(timeZone, id);

      }
    };
    Future<Long> future = executor.submit(callable);
    executor.shutdown();

    try {
      return future.get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return 0;
  }
}
