/*
 * Builds one access level as a JSON string, parses it with Jackson into a HashMap, hands it to the
 * AccessControlManager singleton and checks two reader serials at the current time.
 */
package accesslevel;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Access levels stored from the server's JSON decide a door: open all week for its reader, 814 for a reader not in them. */
@RunWith(RobolectricTestRunner.class)
public class AccessControlManagerTest {
    @Test
    public void storedAccessLevelOpensItsReaderOnly() throws Exception {
        StringBuilder days = new StringBuilder();
        for (String day : new String[]{"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"}) {
            // Each day gets one window from 00:00 to 00:00, which the test expects to grant at any
            // moment; a comma goes before every day except the first.
            days.append(days.length() > 0 ? "," : "").append("{\"dayOfWeek\":\"").append(day)
                    .append("\",\"limitation\":1,\"times\":[{\"st\":\"00:00\",\"et\":\"00:00\",\"limitation\":1}]}");
        }
        String json = "{\"id\":\"al1\",\"lastModifiedAt\":5,\"siteId\":\"site1\",\"weekLimitation\":1,\"type\":1,"
                + "\"devices\":[{\"id\":\"d1\",\"serial\":\"540000\",\"model\":\"XP2\",\"name\":\"door\","
                + "\"timeZone\":\"Europe/Madrid\"}],\"weekSchedules\":[" + days + "]}";
        ArrayList levels = new ArrayList();
        // setAccessLevels takes a raw list of the parsed maps.
        levels.add(new ObjectMapper().readValue(json, HashMap.class));
        AccessControlManager manager = AccessControlManager.getInstance(RuntimeEnvironment.getApplication());
        // Any instant works because the level is open every day, so the result does not depend on
        // the clock.
        long now = System.currentTimeMillis();

        manager.setAccessLevels(levels);

        assertEquals(1, manager.checkAccessible("site1", "540000", now));
        // Serial 999 belongs to no stored level for site1, which yields 814.
        assertEquals(814, manager.checkAccessible("site1", "999", now));
    }
}
