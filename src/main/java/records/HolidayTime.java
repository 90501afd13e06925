package records;

/**
 * One dated entry of a holiday; dates are "yyyy-MM-dd" text, as compared in queries.
 */
public class HolidayTime {
    public String id;
    public String holidayId;
    public String name;
    public String startDate;
    public String endDate;

    public HolidayTime(String id, String holidayId, String name, String startDate, String endDate) {
        this.id = id;
        this.holidayId = holidayId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
