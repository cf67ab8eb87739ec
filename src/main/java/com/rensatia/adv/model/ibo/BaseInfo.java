/*
 * Holds a first and last name that Gson fills from JSON and that callers read and change through
 * plain getters and setters.
 */
package com.rensatia.adv.model.ibo;

import com.google.gson.annotations.SerializedName;

/**
 * First and last name shared by every user model.
 */
public class BaseInfo
{
	/**
	 * An absent key leaves its field null.
	 */
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
