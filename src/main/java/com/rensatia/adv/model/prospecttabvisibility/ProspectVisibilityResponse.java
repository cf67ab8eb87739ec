package com.rensatia.adv.model.prospecttabvisibility;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the set-prospect-tab reply: status and message.
 */
public class ProspectVisibilityResponse extends BaseResponseHolder {

	@Override
	public String toString() {
		return "ProspectVisibilityResponse [status=" + isStatus() + ", message=" + getMessage() + "]";
	}
}
