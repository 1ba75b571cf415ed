/*
 * Mutable holder for one controller of a device, filled by ServerApi.searchDevice from each
 * controllerList entry. It keeps the server's reported last command behind a getter, and also has
 * two public fields that callers can read and write directly.
 */
package cn.com.belrilio.api;

public final class ControllerInfo {

	private String controllerName;
	private String controllerCode;
	private int controllerType;
	private int sendLastCommand;
	private int sendStatus;
	private String sendLastTime;

	/**
	 * ServerApi.searchDevice sets this to a copy of sendLastCommand, so it matches the getter
	 * until a caller writes to it.
	 */
	public int lastCommand;
	public int onStatus;

	public final int getControllerType() {
		return controllerType;
	}

	public final void setControllerType(int controllerType) {
		this.controllerType = controllerType;
	}

	public final void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}

	public final String getControllerCode() {
		return controllerCode;
	}

	public final void setControllerName(String controllerName) {
		this.controllerName = controllerName;
	}

	public final void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public final String getControllerName() {
		return controllerName;
	}

	public final void setSendLastTime(String sendLastTime) {
		this.sendLastTime = sendLastTime;
	}

	public final void setSendLastCommand(int sendLastCommand) {
		this.sendLastCommand = sendLastCommand;
	}

	public final int getSendLastCommand() {
		return sendLastCommand;
	}
}
