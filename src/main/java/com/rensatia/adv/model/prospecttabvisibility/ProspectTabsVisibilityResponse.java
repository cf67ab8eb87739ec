package com.rensatia.adv.model.prospecttabvisibility;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the prospect tab reply: status and message, and under "data" which tabs
 * the prospect sees (1 shown, 0 hidden).
 */
public class ProspectTabsVisibilityResponse extends BaseResponseHolder {

	public TabsData data;

	public TabsData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ProspectTabsVisibilityResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}

	/**
	 * The "data" part: one flag per tab.
	 */
	public static class TabsData {
		public int discover;
		public int register;
		@SerializedName("info_session")
		public int infoSession;

		public int getDiscover() {
			return discover;
		}

		public int getRegister() {
			return register;
		}

		public int getInfoSession() {
			return infoSession;
		}

		@Override
		public String toString() {
			return "TabsData [discover=" + discover + ", register=" + register + ", info_session=" + infoSession + "]";
		}
	}
}
