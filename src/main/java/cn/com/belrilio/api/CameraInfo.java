/*
 * Mutable holder for one camera's code, login name, password and network address.
 * ServerApi.parseUser creates one per cameraList entry of a room, and optString leaves a field as
 * an empty string when its key is missing.
 */
package cn.com.belrilio.api;

public final class CameraInfo {
	private String cameraCode;
	private String username;
	private String password;
	private String address;

	public final String getCameraCode() {
		return cameraCode;
	}

	public final void setCameraCode(String cameraCode) {
		this.cameraCode = cameraCode;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}
}
