/*
 * Plain holder for one phone-book contact plus its state in the picker. Every field is public and
 * has a getter, and all but disable also have a setter, so a caller may use either the accessors
 * or the fields, and both see the same values.
 */
package com.rensatia.adv.model.contacts;

/**
 * One contact read from the phone book, with its pick state in the contact picker. disable marks
 * a contact that may not be picked (it opens the "already exists" dialog instead).
 */
public class PhoneBookContactHolder {

    public String contactId;
    public String contactName;
    public String mobileNumber;
    public String email;
    public String address;
    public String city;
    public String zip;
    public String country;
    public String state;
    /**
     * Pick state, false until setChecked(true); unlike disable, it is printed by toString.
     */
    public boolean checked;
    /**
     * With no setter, this flag can only be raised by writing the public field; isDisable just
     * reads it, and it starts false.
     */
    public boolean disable;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisable() {
        return disable;
    }

    @Override
    public String toString() {
        // Prints only id, name, mobile number, email and checked; the address parts and disable
        // are left out of log output.
        return "PhoneBookContactHolder [contactId=" + contactId + ", contactName=" + contactName
                + ", mobileNumber=" + mobileNumber + ", email=" + email + ", checked=" + checked + "]";
    }
}
