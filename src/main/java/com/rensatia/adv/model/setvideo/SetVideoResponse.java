/*
 * Carries a set-video reply made of a status flag, a SetVideoResponseMessage and a SetResponseData
 * payload. All three sit in public fields that are also reachable through getters and setters;
 * status uses the boolean isStatus getter form, and toString lists all three.
 */
package com.rensatia.adv.model.setvideo;

public class SetVideoResponse {

	public boolean status;
	public SetVideoResponseMessage message;
	public SetResponseData data;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public SetVideoResponseMessage getMessage() {
		return message;
	}

	public void setMessage(SetVideoResponseMessage message) {
		this.message = message;
	}

	public SetResponseData getData() {
		return data;
	}

	public void setData(SetResponseData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SetVideoResponse [status=" + status + ", message=" + message
				+ ", data=" + data + "]";
	}

}
