/*
 * Mutable holder for a user: contact details, account name, auth type, and the user's rooms with
 * their devices and cameras. ServerApi.parseUser builds it from the user, account and roomList
 * parts of a reply, which makes it the result of login, signLogin and selectUser.
 */
package cn.com.belrilio.api;

import java.util.List;

public final class UserInfo {

	private String userAccount;
	private String userName;
	/**
	 * Set first from the user object, then replaced by the account object's userMail when that
	 * object has one.
	 */
	private String userMail;
	private String workPhone;
	private String mobilePhone;
	private String businessAddress;
	private List<RoomInfo> rooms;
	private int authType;

	public final List<RoomInfo> getRooms() {
		return rooms;
	}

	public final void setAuthType(int authType) {
		this.authType = authType;
	}

	public final void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public final void setRooms(List<RoomInfo> rooms) {
		this.rooms = rooms;
	}

	public final String getUserAccount() {
		return userAccount;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public final String getUserMail() {
		return userMail;
	}

	public final void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public final String getBusinessAddress() {
		return businessAddress;
	}

	public final void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public final int getAuthType() {
		return authType;
	}

	public final void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}
}
