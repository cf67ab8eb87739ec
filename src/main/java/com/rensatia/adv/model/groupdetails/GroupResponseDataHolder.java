package com.rensatia.adv.model.groupdetails;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of a share group detail reply: status and message, and the group's members
 * under "data".
 */
public class GroupResponseDataHolder extends BaseResponseHolder {

	public List<GroupResponseData> data;

	public List<GroupResponseData> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "GroupResponseDataHolder [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
