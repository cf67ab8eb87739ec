package com.rensatia.adv.model.prospectslistmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Holds four times as primitive longs. A key absent from the JSON, or a newly created holder,
 * leaves the value at 0.
 */
public class TemplateTimeHolder {
	
	/**
	 * invitation, discover and register take their JSON keys from the field names, so renaming a
	 * field changes the mapping. Only infoSession carries an explicit name.
	 */
	public long invitation;
	
	public long discover;
	
	@SerializedName("info_session")
	public long infoSession;
	
	public long register;

	/**
	 * @return the invitation
	 */
	public long getInvitation() {
		return invitation;
	}

	/**
	 * @param invitation the invitation to set
	 */
	public void setInvitation(long invitation) {
		this.invitation = invitation;
	}

	/**
	 * @return the discover
	 */
	public long getDiscover() {
		return discover;
	}

	/**
	 * @param discover the discover to set
	 */
	public void setDiscover(long discover) {
		this.discover = discover;
	}

	/**
	 * @return the infoSession
	 */
	public long getInfoSession() {
		return infoSession;
	}

	/**
	 * @param infoSession the infoSession to set
	 */
	public void setInfoSession(long infoSession) {
		this.infoSession = infoSession;
	}

	/**
	 * @return the register
	 */
	public long getRegister() {
		return register;
	}

	/**
	 * @param register the register to set
	 */
	public void setRegister(long register) {
		this.register = register;
	}

	/**
	 * Labels infoSession as info_session, matching its JSON key.
	 */
	@Override
	public String toString() {
		return "TemplateTimeHolder [invitation=" + invitation + ", discover="
				+ discover + ", info_session=" + infoSession + ", register="
				+ register + "]";
	}

	
}
