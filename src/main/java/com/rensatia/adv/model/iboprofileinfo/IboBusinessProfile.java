/*
 * Gson maps each public field to the JSON key named in its SerializedName, so the keys, not the
 * field names, must match the server; the class adds no logic beyond accessors. Callers may read
 * or write the public fields directly, but the accessors cover them unevenly: slogan, id, mail,
 * iboId, introVideoDestinationUrl and video have getters only. Any key missing from a reply leaves
 * its field null.
 */
package com.rensatia.adv.model.iboprofileinfo;

import com.google.gson.annotations.SerializedName;

/**
 * The business profile of an IBO, as read from the profile and login replies and as sent by the
 * profile update.
 */
public class IboBusinessProfile {

	/**
	 * The full name is stored apart from firstName and lastName; nothing here derives one from the
	 * others, so updating one leaves the others as they were.
	 */
	@SerializedName("full_name")
	public String fullName;
	@SerializedName("location")
	public String location;
	@SerializedName("business_name")
	public String businessName;
	@SerializedName("slogan")
	public String slogan;
	@SerializedName("retail_website")
	public String retailWebsite;
	@SerializedName("about")
	public String about;
	@SerializedName("short_bio")
	public String shortBio;
	@SerializedName("phone")
	public String phone;
	@SerializedName("picture")
	public String picture;
	/**
	 * The secondary name pair is independent of the firstName and lastName fields below.
	 */
	@SerializedName("secondary_first_name")
	public String secondaryFirstName;
	@SerializedName("secondary_last_name")
	public String secondaryLastName;
	@SerializedName("business_state")
	public String businessState;
	/**
	 * Two identifiers come from different keys, id from "id" and iboId from "ibo_id", and nothing
	 * in this class ties them together.
	 */
	@SerializedName("id")
	public String id;
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;
	/**
	 * primaryEmail ("primary_email") and mail ("mail") are separate fields, and only primaryEmail
	 * has a setter.
	 */
	@SerializedName("primary_email")
	public String primaryEmail;
	@SerializedName("mail")
	public String mail;
	@SerializedName("ibo_id")
	public String iboId;
	/**
	 * The intro video destination and the video come from separate keys, and both are read-only
	 * through the accessors.
	 */
	@SerializedName("intro_video_destination_url")
	public String introVideoDestinationUrl;
	@SerializedName("video")
	public String video;
	/**
	 * "personal_retail_website" is a separate key from "retail_website", with its own getter and
	 * setter.
	 */
	@SerializedName("personal_retail_website")
	public String personalRetailWebsite;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getRetailWebsite() {
		return retailWebsite;
	}

	public void setRetailWebsite(String retailWebsite) {
		this.retailWebsite = retailWebsite;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getShortBio() {
		return shortBio;
	}

	public void setShortBio(String shortBio) {
		this.shortBio = shortBio;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSecondaryFirstName() {
		return secondaryFirstName;
	}

	public void setSecondaryFirstName(String secondaryFirstName) {
		this.secondaryFirstName = secondaryFirstName;
	}

	public String getSecondaryLastName() {
		return secondaryLastName;
	}

	public void setSecondaryLastName(String secondaryLastName) {
		this.secondaryLastName = secondaryLastName;
	}

	public String getBusinessState() {
		return businessState;
	}

	public void setBusinessState(String businessState) {
		this.businessState = businessState;
	}

	public String getId() {
		return id;
	}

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

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public String getMail() {
		return mail;
	}

	public String getIboId() {
		return iboId;
	}

	public String getIntroVideoDestinationUrl() {
		return introVideoDestinationUrl;
	}

	public String getVideo() {
		return video;
	}

	public String getPersonalRetailWebsite() {
		return personalRetailWebsite;
	}

	public void setPersonalRetailWebsite(String personalRetailWebsite) {
		this.personalRetailWebsite = personalRetailWebsite;
	}

	@Override
	public String toString() {
		// Prints only some of the fields: location, slogan, phone, about, short bio, both
		// websites, the secondary names, business state, mail and the intro video url are left
		// out, so a log line shows none of them.
		return "IboBusinessProfile [id=" + id + ", ibo_id=" + iboId + ", full_name=" + fullName + ", business_name=" + businessName
				+ ", first_name=" + firstName + ", last_name=" + lastName + ", primary_email=" + primaryEmail + ", picture=" + picture
				+ ", video=" + video + "]";
	}
}
