/*
 * Holds seven user strings set once by the constructor and read back through getters.
 */
package records;

public class CredentialRecord {
    
    public String userEmail;
    public String userToken;
    public String userId;
	public String userName;
	public String userRole;
	public String userStatus;
	public String userGroup;

    /**
     * The parameter order (id, name, token, role, status, email, group) differs from the field
     * order, and since all seven are Strings the compiler will not catch arguments passed in the
     * wrong order.
     */
    public CredentialRecord(String userId, String userName, String userToken,String userRole, String userStatus,String userEmail, String userGroup) {
		this.userId = userId;
		this.userName = userName;
        this.userToken = userToken;
        this.userRole = userRole;
        this.userStatus = userStatus;
        this.userEmail = userEmail;
		this.userGroup = userGroup;

	}

    public String getUserId() {
        return this.userId;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

	public String getUserGroup() {
		return this.userGroup;
	}

	public String getUserToken() {
        return this.userToken;
    }

	public String getUserRole() {
		return this.userRole;
	}

    public String getUserName() {
        return this.userName;
    }

	public String getUserStatus() {
		return this.userStatus;
	}

}
