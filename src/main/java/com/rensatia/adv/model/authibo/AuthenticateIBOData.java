/*
 * Holds one authentication result record read by Gson. Each @SerializedName binds a snake_case
 * JSON key such as member_id to a camelCase field, so a renamed field still reads the same key.
 * The exists, bProfile and isUpline values arrive as plain ints rather than booleans, and toString
 * prints every field under its JSON key name.
 */
package com.rensatia.adv.model.authibo;

import com.google.gson.annotations.SerializedName;

/**
 * AuthenticateIBOData  model class
 */

public class AuthenticateIBOData {

    @SerializedName("member_id")
    public String memberId;
    public int exists;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("b_profile")
    public int bProfile;
    @SerializedName("is_upline")
    public int isUpline;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getExists() {
        return exists;
    }

    public void setExists(int exists) {
        this.exists = exists;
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

    public int getBProfile() {
        return bProfile;
    }

    public void setBProfile(int bProfile) {
        this.bProfile = bProfile;
    }

    public int getIsUpline() {
        return isUpline;
    }

    /**
     * The name has a lower-case i, so a caller looking for setIsUpline will not find this setter.
     */
    public void setisUpline(int isUpline) {
        this.isUpline = isUpline;
    }

    @Override
    public String toString() {
        return "AuthenticateIBOData [member_id=" + memberId + ", exists=" + exists + ", first_name=" + firstName + ", last_name=" + lastName
                + ", b_profile=" + bProfile + ", is_upline=" + isUpline + "]";
    }

}
