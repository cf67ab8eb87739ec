/*
 * Wraps a prospect login reply: the status and message kept in BaseResponseHolder, plus the list
 * of data items, of which ProspectLoginResponse reads only the first.
 */
package com.rensatia.adv.model.loginusermodel.prospectloginresponse;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.ArrayList;
import java.util.List;

public class ProspectLoginResponseHolder extends BaseResponseHolder{
	
	/**
	 * Starts as an empty list, but the only constructor overwrites it with its argument.
	 */
	public List<ProspectLoginResponseData> data = new ArrayList<ProspectLoginResponseData>();



	public List<ProspectLoginResponseData> getData() {
		return data;
	}



	public void setData(List<ProspectLoginResponseData> data) {
		this.data = data;
	}



	public ProspectLoginResponseHolder(List<ProspectLoginResponseData> data,
			boolean isStatus, String message) {
		super();
		this.data = data;
		setStatus(isStatus);
		setMessage(message);
	}



	@Override
	public String toString() {
		// Shows status and message only; the data list is left out.
		return "ProspectLoginResponseHolder [status=" + isStatus() + ", message="
				+ getMessage() + "]";
	}
}
