/*
 * Holds a user's first and last name, phone and department; userIndex is not set by the
 * constructor.
 */
package records;

public class UserRecord {
	/**
	 * Stays 0 unless assigned through the public field.
	 */
	public long userIndex;
	public String firstName;
	public String lastName;
	public String phone;
    public String department;

	/**
	 * All four parameters are Strings, so passing them in the wrong order still compiles.
	 */
	public UserRecord(String firstName, String lastName,String phone, String department) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone = phone;
        this.department = department;

	}

    public String getDepartment(){
		return this.department;
    }

    public String getFirstName(){
		return this.firstName;
    }

     public String getLastName(){
		return this.lastName;
      }

      public long getUserIndex(){
		return this.userIndex;
        
    }

    public String getPhone(){
		return this.phone;
        
    }

   

}
