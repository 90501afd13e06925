/*
 * Holds one site's ids, address, region, user limit, access level, start and end times and flags,
 * all set by the constructor and read back through getters.
 */
package records;

public class SiteRecord {
  
  public String siteId;
  public String siteName;
  public String address;
  public String region;
  public long maxUsers;
  public long accessLevel;
  public long startTime;
  public long endTime;
  public long flags;



  /**
   * Strings and longs alternate in this order: siteId, siteName, then startTime, endTime and
   * accessLevel, then address and region, then maxUsers and flags; neighbouring longs passed in
   * the wrong order still compile.
   */
  public SiteRecord(String siteId, String siteName, long startTime, long endTime, long accessLevel, String address,String region, long maxUsers, long flags) {
    this.siteId = siteId;
      this.siteName = siteName;
      this.accessLevel = accessLevel;
      this.address = address;
      this.startTime = startTime;
      this.endTime = endTime;
      this.region = region;
      this.maxUsers = maxUsers;
      this.flags = flags;


  }

  public String getRegion() {

    return this.region;
  }
  
  public long getFlags() {
    return this.flags;
  }
  
  public String getSiteName() {
    return this.siteName;
  }
  
  public String getSiteId(){
    return this.siteId;
  }
  
  public long getStartTime(){
	   return this.startTime;
  }
  
  public long getAccessLevel(){
	  return this.accessLevel;
  }
  
  public String getAddress(){
	   return this.address;
  } 
  
  public long getMaxUsers(){
	   return this.maxUsers;
 }
  
  public long getEndTime(){
	  return this.endTime;
}
}
