/*
 * Public-field record naming a holiday within a site; HolidayTime refers to it by holidayId.
 */
package records;

public class Holiday {
    public String holidayId;
    public String name;
    public String siteId;

    public Holiday(String holidayId, String name, String siteId) {
        this.holidayId = holidayId;
        this.name = name;
        this.siteId = siteId;
    }
}
