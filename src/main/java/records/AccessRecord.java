/*
 * Plain holder for one access entry: grant time, name, code and duration, all set by the
 * constructor.
 */
package records;

public class AccessRecord {
   /**
    * Not set by the constructor, so it stays 0 unless assigned through the public field.
    */
   public long  accessId;
   public long  grantedTime;
   public String accessName;
   public String accessCode;
   public long  duration;


	public AccessRecord(long grantTime, String accessName, String accessCode, long duration) {
		this.grantedTime = grantTime;
		this.accessName = accessName;
        this.accessCode = accessCode;
        this.duration = duration;

	}

    public long getGrantedTime(){
		return this.grantedTime;
    }
    
    public String getAccessCode(){
		return this.accessCode;
        
    }

    public long getAccessId(){
		return this.accessId;
        
    }

     public long getDuration(){
		return this.duration;
      }

    public String getAccessName(){
		return this.accessName;
    }

}
