/*
 * Public-field record tying an id and a time-zone name to a site, with an offset in minutes.
 */
package records;

public class Dst {
    public String id;
    public String timeZone;
    public String siteId;
    public long offsetMinutes;

    public Dst(String id, String timeZone, String siteId, long offsetMinutes) {
        this.id = id;
        this.timeZone = timeZone;
        this.siteId = siteId;
        this.offsetMinutes = offsetMinutes;
    }
}
