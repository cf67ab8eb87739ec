package com.rensatia.adv.model.loginusermodel.ibologinresponse;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The "response" part of the IBO login reply: status and message, and the login data under
 * "data".
 */
public class IBOLoginResponseHolder extends BaseResponseHolder{

	public List<IBOHolder> data = new ArrayList<IBOHolder>();

	public List<IBOHolder> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "IBOLoginResponseHolder [status=" + isStatus() + ", message="
				+ getMessage() + ", data=" + data + "]";
	}
}
