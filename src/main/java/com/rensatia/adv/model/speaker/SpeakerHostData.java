/*
 * Represents a person entry whose values may arrive either in member fields or in host-prefixed
 * fields, each mapped from a snake_case JSON key by a Gson annotation, plus a checked flag. The
 * getters resolve whichever of the two sets is present. The class also acts as a Comparator that
 * orders entries by full name, using no state of its own instance.
 */
package com.rensatia.adv.model.speaker;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class SpeakerHostData implements Comparator<SpeakerHostData> {

	@SerializedName("member_id")
	public String memberId;
	@SerializedName("host_member_id")
	public String hostMemberId;
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("host_first_name")
	public String hostFirstName;
	@SerializedName("last_name")
	public String lastName;
	@SerializedName("host_last_name")
	public String hostLastName;
	public boolean checked;

	// Falls back to the host fields when the member fields are absent
	public String getMemberId() {
		return memberId == null ? hostMemberId : memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getFirstName() {
		return firstName == null ? hostFirstName : firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName == null ? hostLastName : lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int compare(SpeakerHostData lhs, SpeakerHostData rhs) {
		// Builds "first last" from the fallback getters and compares the results
		// case-insensitively, so "ann lee" and "Ann Lee" give 0. A name that is null in both sets
		// is concatenated as the text null.
		return (lhs.getFirstName() + " " + lhs.getLastName())
				.compareToIgnoreCase(rhs.getFirstName() + " " + rhs.getLastName());
	}
}
