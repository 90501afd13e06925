package accesslevel;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The access-level store decides a card at a reader by the level's weekly schedule, its holidays and
 * the daylight-saving rule of the reader's time zone (Europe/Madrid, stored at its standard GMT+1).
 * Each site key below holds one access level for one reader, open on Mondays from 08:00 to 09:00.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessControlManagerRulesTest {
    // Monday 13 January 2025, 08:30 in Madrid; the next day at the same time; the same Monday at 10:30
    private static final long MONDAY_0830 = Instant.parse("2025-01-13T07:30:00Z").toEpochMilli();
    private static final long TUESDAY_0830 = Instant.parse("2025-01-14T07:30:00Z").toEpochMilli();
    private static final long MONDAY_1030 = Instant.parse("2025-01-13T09:30:00Z").toEpochMilli();
    // Monday 14 July 2025, 08:30 summer time in Madrid (07:30 standard time)
    private static final long SUMMER_MONDAY_0830 = Instant.parse("2025-07-14T06:30:00Z").toEpochMilli();

    private AccessControlManager manager;

    @Before
    public void setUp() {
        manager = AccessControlManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores the level for site key and reader serial, with the given extra JSON members (holiday, timeZones). */
    private void store(String site, String serial, String extra) throws Exception {
        String json = "{\"id\":\"al-" + site + "\",\"lastModifiedAt\":5,\"siteId\":\"" + site + "\",\"weekLimitation\":1,\"type\":1,"
                + "\"devices\":[{\"id\":\"d-" + serial + "\",\"serial\":\"" + serial + "\",\"model\":\"XP2\",\"name\":\"door\","
                + "\"timeZone\":\"Europe/Madrid\"}],"
                + "\"weekSchedules\":[{\"dayOfWeek\":\"MONDAY\",\"limitation\":1,\"times\":[{\"st\":\"08:00\",\"et\":\"09:00\",\"limitation\":1}]}]"
                + extra + "}";
        ArrayList levels = new ArrayList();
        levels.add(new ObjectMapper().readValue(json, HashMap.class));
        manager.setAccessLevels(levels);
    }

    @Test
    public void scheduleOpensOnlyItsDayAndHours() throws Exception {
        store("s-plain", "541000", "");

        assertEquals(1, manager.checkAccessible("s-plain", "541000", MONDAY_0830));
        assertEquals(816, manager.checkAccessible("s-plain", "541000", TUESDAY_0830));
        assertEquals(816, manager.checkAccessible("s-plain", "541000", MONDAY_1030));
    }

    @Test
    public void holidayClosesTheScheduledHours() throws Exception {
        store("s-holiday", "542000", ",\"holiday\":{\"id\":\"hol-1\",\"siteId\":\"s-holiday\",\"name\":\"Fiestas\","
                + "\"holidays\":[{\"id\":\"hol-1-1\",\"name\":\"Fiesta local\",\"startDate\":\"2025-01-13\",\"endDate\":\"2025-01-13\"}]}");

        assertEquals(815, manager.checkAccessible("s-holiday", "542000", MONDAY_0830));
    }

    @Test
    public void summerTimeShiftsTheClock() throws Exception {
        String summerTime = ",\"timeZones\":[{\"timeZone\":\"Europe/Madrid\",\"dst\":{\"id\":\"dst-madrid\",\"timeOffsetMinute\":60,"
                + "\"start\":{\"year\":0,\"month\":3,\"week\":5,\"dayOfWeek\":\"SUNDAY\",\"time\":\"02:00\"},"
                + "\"end\":{\"year\":0,\"month\":10,\"week\":5,\"dayOfWeek\":\"SUNDAY\",\"time\":\"03:00\"}}}]";
        store("s-dst", "543000", summerTime);
        store("s-nodst", "544000", "");

        assertEquals(1, manager.checkAccessible("s-dst", "543000", SUMMER_MONDAY_0830));
        assertEquals(1, manager.checkAccessible("s-dst", "543000", MONDAY_0830));
        // without the rule the same instant reads 07:30
        assertEquals(816, manager.checkAccessible("s-nodst", "544000", SUMMER_MONDAY_0830));
    }
}
