/*
 * Serializable name-and-id holder filled by Gson from member_id, first_name and last_name and read
 * through getters.
 */
package com.rensatia.adv.model.gift.giftgvn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The sender or receiver of a gift.
 */
public class GiftMemberInfo implements Serializable {

	public static final long serialVersionUID = 1L;

	/**
	 * GiftHolder stores only the two names in its table, so an instance it rebuilds from a row may
	 * have a null memberId.
	 */
	@SerializedName("member_id")
	public String memberId;
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;

	public String getMemberId() {
		return memberId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	@Override
	public String toString() {
		return "GiftMemberInfo [memberId=" + memberId + ", firstName=" + firstName + ", lastName=" + lastName + "]";
	}
}
