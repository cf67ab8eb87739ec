/*
 * Holds one prospect record and moves it between three forms: JSON through the Gson
 * @SerializedName keys on its public fields, a row of the PROSPECT_INFO SQLite table, and an
 * Android ContentValues map. The GEN_FIELD_* constants name the columns, and GEN_CREATE builds the
 * table from them. The GEN_ID_* constants number slots in an index array: Gen_columnIndices fills
 * that array from a Cursor, and Gen_populate(Cursor, int[]) reads it back, so for any cursor those
 * two calls run in that order. Gen_getValues and Gen_populate(ContentValues) write and read the
 * same 48 columns by name. A few derived getters turn the stored strings and ints into login
 * names, flags and a full name, and two of them read a build-configuration flag for phone-number
 * login.
 */
package com.rensatia.adv.model.prospectslistmodels;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;

import java.io.Serializable;

/**
 * The Gen_* methods below override hooks declared by the ImplementationBase superclass. Adding a
 * column means touching several places together: a GEN_ID_* slot below GEN_COUNT, a GEN_FIELD_*
 * name, GEN_CREATE, Gen_getValues, Gen_columnIndices, both Gen_populate overloads, and
 * setProspectInfoDataFromCursor if that path should see it. Any one left out silently drops the
 * column on that path.
 */
public class LtdPAProspectInfo extends ImplementationBase implements Serializable {

    /**
     * These are slot numbers in the int[] built by Gen_columnIndices, not column positions in the
     * table. GEN_CREATE declares SCORE_STATUS before PROSPECT_SCORE, while these constants number
     * them 47 and 46. That is harmless, because every slot is filled by looking the column up by
     * name through Cursor.getColumnIndex.
     */
    public static final int GEN_ID_PID = 0;
    public static final int GEN_ID_FIRSTNAME = 1;
    public static final int GEN_ID_LASTNAME = 2;
    public static final int GEN_ID_PEMAIL = 3;
    public static final int GEN_ID_PASSWORD = 4;
    public static final int GEN_ID_PHONE = 5;
    public static final int GEN_ID_CELLNO = 6;
    public static final int GEN_ID_ADDRESS = 7;
    public static final int GEN_ID_CITY = 8;
    public static final int GEN_ID_STATE = 9;
    public static final int GEN_ID_ZIPCODE = 10;
    public static final int GEN_ID_COUNTRY = 11;
    public static final int GEN_ID_NOTES = 12;
    public static final int GEN_ID_PROSPECTPICURL = 13;
    public static final int GEN_ID_CREATED = 14;
    public static final int GEN_ID_CHANGED = 15;
    public static final int GEN_ID_SECONDARYFIRSTNAME = 16;
    public static final int GEN_ID_SECONDARYLASTNAME = 17;
    public static final int GEN_ID_INTROVIDEOWATCHED = 18;
    public static final int GEN_ID_STATUS = 19;
    public static final int GEN_ID_IBO_ID = 20;
    public static final int GEN_ID_OPF_ID = 21;
    public static final int GEN_ID_TOTAL_LOG_IN = 22;
    public static final int GEN_ID_LAST_LOGGED_ON = 23;
    public static final int GEN_ID_IBO_FIRST_NAME = 24;
    public static final int GEN_ID_IBO_LAST_NAME = 25;
    public static final int GEN_ID_PROSPECT_LANGUAGE = 26;
    public static final int GEN_ID_LAST_INVITATION_TIME = 27;
    public static final int GEN_ID_GIFT_SENT = 28;
    public static final int GEN_ID_GIFT_PLAYED = 29;
    public static final int GEN_ID_RANK = 30;
    public static final int GEN_ID_IVITE_RECOMMENDATION = 31;
    public static final int GEN_ID_CONVERSION_PROBABILITY = 32;
    public static final int GEN_ID_AGE = 33;
    public static final int GEN_ID_AMWAY_ID = 34;
    public static final int GEN_ID_ANNIVERSARY_DATE = 35;
    public static final int GEN_ID_BIRTH_DATE = 36;
    public static final int GEN_ID_CHILDREN = 37;
    public static final int GEN_ID_FAVOURITE_PRODUCT_CATEGORY = 38;
    public static final int GEN_ID_PARTNER_FIRST_NAME = 39;
    public static final int GEN_ID_PARTNER_LAST_NAME = 40;
    public static final int GEN_ID_GENDER = 41;
    public static final int GEN_ID_MARITAL_STATUS = 42;
    public static final int GEN_ID_ROLE = 43;
    public static final int GEN_ID_PRICING_METHOD = 44;
    public static final int GEN_ID_ORDER_METHOD = 45;
    public static final int GEN_ID_PROSPECT_SCORE = 46;
    public static final int GEN_ID_SCORE_STATUS = 47;


    /**
     * This must be one more than the largest GEN_ID_* value (47 + 1 = 48), because
     * Gen_columnIndices allocates its array with this length. A new ID of 48 without raising this
     * count would throw ArrayIndexOutOfBoundsException on the first lookup.
     */
    public static final int GEN_COUNT = 48;
    /**
     * The column name is computed once at class load by removing every space from the literal with
     * a regex replace. It is then used like every other GEN_FIELD_* name in the DDL, in
     * ContentValues keys and in cursor lookups, so all of those paths always agree on it.
     */
    public static final String GEN_FIELD_PASSWORD = new String("P A S S W O R D").replaceAll(" ", "");
    public static final long serialVersionUID = 1L;
    /**
     * Gen_tableName returns this name, and GEN_CREATE uses it for the CREATE TABLE statement.
     */
    public static final String GEN_TABLE_NAME = "PROSPECT_INFO";
    /**
     * These SQL column names are independent of the Gson keys on the fields below. For example,
     * birthDate is read from JSON key "birthdate" but stored in column BIRTH_DATE, and mIboId
     * comes from "ibo_id" but is stored in IBOID. Renaming a JSON key therefore never needs a
     * schema change, and the reverse holds too.
     */
    public static final String GEN_FIELD_PID = "PID";
    public static final String GEN_FIELD_FIRSTNAME = "FIRSTNAME";
    public static final String GEN_FIELD_LASTNAME = "LASTNAME";
    public static final String GEN_FIELD_PEMAIL = "PEMAIL";
    public static final String GEN_FIELD_PHONE = "PHONE";
    public static final String GEN_FIELD_CELLNO = "CELLNO";
    public static final String GEN_FIELD_ADDRESS = "ADDRESS";
    public static final String GEN_FIELD_CITY = "CITY";
    public static final String GEN_FIELD_STATE = "STATE";
    public static final String GEN_FIELD_ZIPCODE = "ZIPCODE";
    public static final String GEN_FIELD_COUNTRY = "COUNTRY";
    public static final String GEN_FIELD_NOTES = "NOTES";
    public static final String GEN_FIELD_PROSPECTPICURL = "PROSPECTPICURL";
    public static final String GEN_FIELD_CREATED = "CREATED";
    public static final String GEN_FIELD_CHANGED = "CHANGED";
    public static final String GEN_FIELD_SECONDARYFIRSTNAME = "SECONDARYFIRSTNAME";
    public static final String GEN_FIELD_SECONDARYLASTNAME = "SECONDARYLASTNAME";
    public static final String GEN_FIELD_INTROVIDEOWATCHED = "INTROVIDEOWATCHED";
    public static final String GEN_FIELD_STATUS = "STATUS";
    public static final String GEN_FIELD_IBO_ID = "IBOID";
    public static final String GEN_FIELD_OPF_ID = "OPF_ID";
    public static final String GEN_FIELD_TOTAL_LOG_IN = "TOTAL_LOG_IN";
    public static final String GEN_FIELD_LAST_LOGGED_ON = "LAST_LOGGED_ON";
    public static final String GEN_FIELD_IBO_FIRST_NAME = "IBO_FIRST_NAME";
    public static final String GEN_FIELD_IBO_LAST_NAME = "IBO_LAST_NAME";
    public static final String GEN_FIELD_PROSPECT_LANGUAGE = "PROSPECT_LANGUAGE";
    public static final String GEN_FIELD_LAST_INVITATION_TIME = "LAST_INVITATION_TIME";
    public static final String GEN_FIELD_GIFT_SENT = "GIFT_SENT";
    public static final String GEN_FIELD_GIFT_PLAYED = "GIFT_PLAYED";
    public static final String GEN_FIELD_RANK = "RANK";
    public static final String GEN_FIELD_IVITE_RECOMMENDATION = "RECOMMEND_INVITE";
    public static final String GEN_FIELD_CONVERSION_PROBABILITY = "CONVERSION_PROBABILITY";
    public static final String GEN_FIELD_AGE = "AGE";
    public static final String GEN_FIELD_AMWAY_ID = "AMWAY_ID";
    public static final String GEN_FIELD_ANNIVERSARY_DATE = "ANNIVERSARY_DATE";
    public static final String GEN_FIELD_BIRTH_DATE = "BIRTH_DATE";
    public static final String GEN_FIELD_CHILDREN = "CHILDREN";
    public static final String GEN_FIELD_FAVOURITE_PRODUCT_CATEGORY = "FAVOURITE_PRODUCE_CATEGORY";
    public static final String GEN_FIELD_PARTNER_FIST_NAME = "PARTNER_FIRST_NAME";
    public static final String GEN_FIELD_PARTNER_LAST_NAME = "PARTNER_LAST_NAME";
    public static final String GEN_FIELD_GENDER = "GENDER";
    public static final String GEN_FIELD_MARITAL_STATUS = "MARITAL_STATUS";
    public static final String GEN_FIELD_USER_ROLE = "ROLE";
    public static final String GEN_FIELD_PRICING_METHOD = "PRICING_METHOD";
    public static final String GEN_FIELD_ORDER_METHOD = "ORDER_METHOD";
    public static final String GEN_FIELD_PROSPECT_SCORE= "PROSPECT_SCORE";
    public static final String GEN_FIELD_SCORE_STATUS= "SCORE_STATUS";

    /**
     * The table has a text primary key on PID declared NOT NULL, so a row written from
     * Gen_getValues with a null mPid fails the constraint. A plain insert of a second row with the
     * same PID fails as well. Most columns are TEXT, which is why numeric-looking values such as
     * TOTAL_LOG_IN and GIFT_SENT travel as strings. RECOMMEND_INVITE, ROLE, SCORE_STATUS and
     * PROSPECT_SCORE are INTEGER, and CONVERSION_PROBABILITY is DOUBLE.
     */
    public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME
            + " (" + GEN_FIELD_PID + " TEXT PRIMARY KEY  NOT NULL"
            + "," + GEN_FIELD_FIRSTNAME + " TEXT"
            + "," + GEN_FIELD_LASTNAME + " TEXT"
            + "," + GEN_FIELD_PEMAIL + " TEXT"
            + "," + GEN_FIELD_PASSWORD + " TEXT"
            + "," + GEN_FIELD_PHONE + " TEXT"
            + "," + GEN_FIELD_CELLNO + " TEXT"
            + "," + GEN_FIELD_ADDRESS + " TEXT"
            + "," + GEN_FIELD_CITY + " TEXT"
            + "," + GEN_FIELD_STATE + " TEXT"
            + "," + GEN_FIELD_ZIPCODE + " TEXT"
            + "," + GEN_FIELD_COUNTRY + " TEXT"
            + "," + GEN_FIELD_NOTES + " TEXT"
            + "," + GEN_FIELD_PROSPECTPICURL + " TEXT"
            + "," + GEN_FIELD_CREATED + " TEXT"
            + "," + GEN_FIELD_CHANGED + " TEXT"
            + "," + GEN_FIELD_SECONDARYFIRSTNAME + " TEXT"
            + "," + GEN_FIELD_SECONDARYLASTNAME + " TEXT"
            + "," + GEN_FIELD_INTROVIDEOWATCHED + " TEXT"
            + "," + GEN_FIELD_STATUS + " TEXT"
            + "," + GEN_FIELD_IBO_ID + " TEXT"
            + "," + GEN_FIELD_OPF_ID + " TEXT"
            + ", " + GEN_FIELD_TOTAL_LOG_IN + " TEXT"
            + ", " + GEN_FIELD_LAST_LOGGED_ON + " TEXT"
            + ", " + GEN_FIELD_IBO_FIRST_NAME + " TEXT"
            + " , " + GEN_FIELD_IBO_LAST_NAME + " TEXT"
            + ", " + GEN_FIELD_PROSPECT_LANGUAGE + ""
            + "," + GEN_FIELD_LAST_INVITATION_TIME + " TEXT"
            + ", " + GEN_FIELD_GIFT_SENT + " TEXT"
            + "," + GEN_FIELD_GIFT_PLAYED + " TEXT"
            + "," + GEN_FIELD_RANK + " TEXT"
            + "," + GEN_FIELD_IVITE_RECOMMENDATION+" INTEGER"
            + "," + GEN_FIELD_CONVERSION_PROBABILITY+" DOUBLE"
            + "," + GEN_FIELD_AGE+" TEXT"
            + "," + GEN_FIELD_AMWAY_ID+" TEXT"
            + "," + GEN_FIELD_ANNIVERSARY_DATE+" TEXT"
            + "," + GEN_FIELD_BIRTH_DATE+" TEXT"
            + "," + GEN_FIELD_CHILDREN+" TEXT"
            + "," + GEN_FIELD_FAVOURITE_PRODUCT_CATEGORY+" TEXT"
            + "," + GEN_FIELD_PARTNER_FIST_NAME+" TEXT"
            + "," + GEN_FIELD_PARTNER_LAST_NAME+" TEXT"
            + "," + GEN_FIELD_GENDER+" TEXT"
            + "," + GEN_FIELD_MARITAL_STATUS+" TEXT"
            + "," + GEN_FIELD_USER_ROLE+" INTEGER"
            + "," + GEN_FIELD_PRICING_METHOD + " TEXT"
            + "," + GEN_FIELD_ORDER_METHOD + " TEXT"
            + "," + GEN_FIELD_SCORE_STATUS + " INTEGER"
            + "," + GEN_FIELD_PROSPECT_SCORE + " INTEGER)";

    /**
     * Gson fills each annotated field from the JSON key given in its annotation. A key that is
     * missing from the JSON leaves the field at its Java default: null for strings, 0 for ints.
     */
    @SerializedName("pricing_method")
    public String pricingMethod;

    public String getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(String pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public String getOrderMethod() {
        return orderMethod;
    }

    public void setOrderMethod(String orderMethod) {
        this.orderMethod = orderMethod;
    }

    @SerializedName("order_method")
    public String orderMethod;

    /**
     * The JSON key "age" and the AGE column both map to this field. The getter and setter use the
     * ageLimit name rather than age.
     */
    @SerializedName("age")
    public String ageLimit;

    public String getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    /**
     * It is stored in the column named by GEN_FIELD_AMWAY_ID. The getter and setter keep their
     * underscore names, getAmway_id and setAmway_id, which callers must use as written.
     */
    @SerializedName("amway_id")
    public String amwayId;

    public String getAmway_id() {
        return amwayId;
    }

    public void setAmway_id(String amwayId) {
        this.amwayId = amwayId;
    }


    @SerializedName("anniversary_date")
    public String anniversaryDate;

    public String getAnniversaryDate() {
        return anniversaryDate;
    }

    public void setAnniversaryDate(String anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    @SerializedName("birthdate")
    public String birthDate;

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    @SerializedName("children")
    public String children;

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    @SerializedName("favourite_product_category")
    public String favouriteProductCategory;

    public String getFavouriteProductCategory() {
        return favouriteProductCategory;
    }

    public void setFavouriteProductCategory(String favouriteProductCategory) {
        this.favouriteProductCategory = favouriteProductCategory;
    }

    @SerializedName("partner_first_name")
    public String partnerFirstName;

    public String getPartnerFirstName() {
        return partnerFirstName;
    }

    public void setPartnerFirstName(String partnerFirstName) {
        this.partnerFirstName = partnerFirstName;
    }

    @SerializedName("partner_last_name")
    public String partnerLastName;

    public String getPartnerLastName() {
        return partnerLastName;
    }

    public void setPartnerLastName(String partnerLastName) {
        this.partnerLastName = partnerLastName;
    }

    @SerializedName("gender")
    public String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @SerializedName("marital_status")
    public String maritalStatus;

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * This is the table's primary key. It must be non-null before Gen_getValues output is
     * inserted, because the PID column is NOT NULL.
     */
    @SerializedName("pid")
    public String mPid;

    /**
     * This field is stored in column OPF_ID through GEN_FIELD_OPF_ID and read back by
     * populateOpenFireId.
     */
    @SerializedName("openfire_id")
    public String openfireId;

    public String getOpenfireId() {
        return openfireId;
    }

    public void setOpenfireId(String openfireId) {
        this.openfireId = openfireId;
    }

    @SerializedName("first_name")
    public String mFirstName;

    @SerializedName("last_name")
    public String mLastName;

    @SerializedName("email")
    public String mPEmail;

    /**
     * This field is filled from the JSON key "pass" and stored in the password column. It is
     * written by Gen_getValues and both Gen_populate overloads, and toString never prints it.
     */
    @SerializedName("pass")
    public String mPassword;

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("cell")
    public String mCellNo;

    @SerializedName("address")
    public String mAddress;

    @SerializedName("city")
    public String mCity;

    @SerializedName("state")
    public String mState;

    @SerializedName("zipcode")
    public String mZipcode;

    @SerializedName("country")
    public String mCountry;

    @SerializedName("notes")
    public String mNotes;

    @SerializedName("picture")
    public String mProspectPicUrl;

    @SerializedName("created")
    public String mCreated;

    @SerializedName("changed")
    public String mChanged;

    @SerializedName("secondary_first_name")
    public String mSecondaryFirstName;

    @SerializedName("secondary_last_name")
    public String mSecondaryLastName;

    /**
     * The value is kept as a string from JSON or the TEXT column. No code here interprets it as a
     * boolean.
     */
    @SerializedName("intro_video_watched")
    public String mIntroVideoWatched;

    @SerializedName("status")
    public String mStatus;

    /**
     * isSharedProspect compares this field against a user id. It is also written to column IBOID.
     */
    @SerializedName("ibo_id")
    public String mIboId;

    /**
     * The value is kept as a string, and hasLoggedIn treats only null and the exact text "0" as
     * "never logged in".
     */
    @SerializedName("total_log_in")
    public String totalLogIn;

    @SerializedName("last_logged_on")
    public String lastLoggedOn;

    @SerializedName("ibo_first_name")
    public String iboFirstName;

    @SerializedName("ibo_last_name")
    public String iboLastName;

    /**
     * These two scores are primitive ints, so they default to 0 when absent from the JSON.
     * Gen_populate(ContentValues), by contrast, needs both keys present.
     */
    @SerializedName("prospect_score")
    public int prospectScore;

    @SerializedName("score_status")
    public int scoreStatus;

    /**
     * JSON uses the key "language", while the column is PROSPECT_LANGUAGE. getLanguage and
     * setLanguage wrap this field.
     */
    @SerializedName("language")
    public String mLanguage;

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public String getProspectUserName() {
        String userName = mPEmail != null ? mPEmail : "";
        if (BuildConfigurations.getInstance().getIsProspectLoginWithPhoneNumberEnabled() && getCellNo() != null)
        {
            if (!userName.equals(""))
            {
                userName = userName.concat(DIVIDER_STRING);
            }
            userName = userName.concat(getCellNo());
        }

        return userName;
    }

    public String getProspectUserNameForText() {
        String userName = mPEmail != null ? mPEmail : EMPTY_STRING;
        if (BuildConfigurations.getInstance().getIsProspectLoginWithPhoneNumberEnabled() && getCellNo() != null)
        {
            userName = getCellNo();
        }

        return userName;
    }

    /**
     * isInvited reads this field, and only null or the exact text "0" count as "not invited".
     */
    @SerializedName("last_invitation_time")
    public String lastInvitationTime;

    public String getLastInvitationTime() {
        return lastInvitationTime;
    }

    public void setLastInvitationTime(String lastInvitationTime) {
        this.lastInvitationTime = lastInvitationTime;
    }

    /**
     * Both gift counts stay as strings from JSON keys "gift_sent_count" and "gift_played_count"
     * and are stored in TEXT columns, with no numeric parsing anywhere here.
     */
    @SerializedName("gift_sent_count")
    public String giftSent;
    @SerializedName("gift_played_count")
    public String giftPlayed;

    public String getGiftSent() { return giftSent; }

    public void setGiftSent(String giftSent) { this.giftSent = giftSent; }

    public String getGiftPlayed() { return giftPlayed; }

    public void setGiftPlayed(String giftPlayed) { this.giftPlayed = giftPlayed; }

    /**
     * This is stored in column RANK, which GEN_CREATE declares as TEXT. populateRank reads it back
     * as a string and parses it with Integer.parseInt.
     */
    @SerializedName("rank")
    public int rank;

    /**
     * The JSON key "invite_recommended" maps here. isInviteRecommended treats only the value 1 as
     * true.
     */
    @SerializedName("invite_recommended")
    public int is_invite_recommended;

    /**
     * The field starts at 0 and keeps that value when the JSON omits the key or
     * populateConversionProbability finds a null column.
     */
    @SerializedName("conversion_probability")
    public double conversion_probability = 0;

    /**
     * The int is autoboxed to Integer, so this getter never returns null.
     */
    public Integer getRank() { return rank; }


    public void setRank(int rank) { this.rank = rank; }

    /**
     * The Integer parameter is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setInviteRecommendation(Integer is_invite_recommended) { this.is_invite_recommended = is_invite_recommended; }

    /**
     * Only the exact value 1 counts as recommended. For example, 0, 2 and -1 all return false.
     */
    public boolean isInviteRecommended() { return is_invite_recommended == 1; }

    public double getConversionProbability() { return conversion_probability; }

    public void setConversionProbability(double conversion_probability) { this.conversion_probability = conversion_probability; }

    /**
     * String concatenation turns a null part into the text "null". For example, first name "Ann"
     * with a null last name gives "Ann null", and a missing first name likewise gives "null"
     * before the space.
     */
    public String getFullName() { return getFirstName() + " " + getLastName(); }

    /**
     * The stats object comes only from JSON key "stats" or setMstats. It has no column, so
     * Gen_getValues never stores it and no populate method restores it. setShardProspectsPid
     * reaches into it.
     */
    @SerializedName("stats")
    public LtdPAProspectStats mstats;

    /**
     * This flag has no Gson annotation and no column, so the table round trip never stores or
     * restores it. Only setChecked and isChecked use it here.
     */
    public boolean checked;

    /**
     * This is stored in the ROLE column, declared INTEGER. Note that the setter is named
     * setUser_role.
     */
    @SerializedName("role")
    public int userRole;
    
    /**
     * getProspectUserName places this between the email and the cell number when both are present.
     */
    public static final String DIVIDER_STRING = " or ";
    /**
     * This is the fallback when the email is null in getProspectUserNameForText.
     */
    public static final String EMPTY_STRING =  "";
    public String getPid() {
        return mPid;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUser_role(int userRole) {
        this.userRole = userRole;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmail() {
        return mPEmail;
    }

    public void setEmail(String email) {
        mPEmail = email;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getCellNo() {
        return mCellNo;
    }

    public void setCellNo(String cellNo) {
        mCellNo = cellNo;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZipcode() {
        return mZipcode;
    }

    public void setZipcode(String zipcode) {
        mZipcode = zipcode;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public String getProspectPicUrl() {
        return mProspectPicUrl;
    }

    public void setProspectPicUrl(String mProspectPicUrl) {
        this.mProspectPicUrl = mProspectPicUrl;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getChanged() {
        return mChanged;
    }

    public void setChanged(String mChanged) {
        this.mChanged = mChanged;
    }

    public String getSecondaryFirstName() {
        return mSecondaryFirstName;
    }

    public void setSecondaryFirstName(String mSecondaryFirstName) {
        this.mSecondaryFirstName = mSecondaryFirstName;
    }

    public String getSecondaryLastName() {
        return mSecondaryLastName;
    }

    public void setSecondaryLastName(String mSecondaryLastName) {
        this.mSecondaryLastName = mSecondaryLastName;
    }

    public String getIntroVideoWatched() {
        return mIntroVideoWatched;
    }

    public void setIntroVideoWatched(String mIntroVideoWatched) {
        this.mIntroVideoWatched = mIntroVideoWatched;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getIboId() {
        return mIboId;
    }

    public void setIboId(String mIboId) {
        this.mIboId = mIboId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTotalLogIn() {
        return totalLogIn;
    }

    /**
     * This works by text comparison, not numeric value. For example, null and "0" return false,
     * while "3" and even "00" return true.
     */
    public boolean hasLoggedIn() {
        return (totalLogIn != null && !"0".equals(totalLogIn));
    }
    
    /**
     * It uses the same text test as hasLoggedIn, applied to lastInvitationTime. For example, null
     * and "0" return false, and any other string returns true.
     */
    public boolean isInvited() {
        return (lastInvitationTime != null && !"0".equals(lastInvitationTime));
    }

    public void setTotalLogIn(String totalLogIn) {
        this.totalLogIn = totalLogIn;
    }

    public String getLastLoggedOn() {
        return lastLoggedOn;
    }

    public void setLastLoggedOn(String lastLoggedOn) {
        this.lastLoggedOn = lastLoggedOn;
    }

    public String getIboFirstName() {
        return iboFirstName;
    }

    public void setIboFirstName(String iboFirstName) {
        this.iboFirstName = iboFirstName;
    }

    public String getIboLastName() {
        return iboLastName;
    }

    public void setIboLastName(String iboLastName) {
        this.iboLastName = iboLastName;
    }

    public int getProspectScore() {
        return prospectScore;
    }

    public void setProspectScore(int prospectScore) {
        this.prospectScore = prospectScore;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

    @Override
    public ContentValues Gen_getValues() {
        ContentValues toReturn = new ContentValues();
        toReturn.put(GEN_FIELD_PID, mPid);
        toReturn.put(GEN_FIELD_FIRSTNAME, mFirstName);
        toReturn.put(GEN_FIELD_LASTNAME, mLastName);
        toReturn.put(GEN_FIELD_PEMAIL, mPEmail);
        toReturn.put(GEN_FIELD_PASSWORD, mPassword);
        toReturn.put(GEN_FIELD_PHONE, mPhone);
        toReturn.put(GEN_FIELD_CELLNO, mCellNo);
        toReturn.put(GEN_FIELD_ADDRESS, mAddress);
        toReturn.put(GEN_FIELD_CITY, mCity);
        toReturn.put(GEN_FIELD_STATE, mState);
        toReturn.put(GEN_FIELD_ZIPCODE, mZipcode);
        toReturn.put(GEN_FIELD_COUNTRY, mCountry);
        toReturn.put(GEN_FIELD_NOTES, mNotes);
        // The three helpers add disjoint groups of columns into the same map, so their order does
        // not affect the result.
        populateMoreFields(toReturn);
        populateNewCustomerFields(toReturn);
        populateProspectScore(toReturn);
        return toReturn;
    }

    /**
     * This adds the two score ints to the map. It keeps them next to each other as a separate
     * group, matching populateProspectStatusFields and populateProspectScoreRelatedColumnns.
     */
    private void populateProspectScore(ContentValues toReturn) {
        toReturn.put(GEN_FIELD_PROSPECT_SCORE,prospectScore);
        toReturn.put(GEN_FIELD_SCORE_STATUS,scoreStatus);
    }

    /**
     * This adds the 13 columns from AGE through ORDER_METHOD, which are GEN_ID 33 to 45 in the
     * index layout.
     */
    private void populateNewCustomerFields(ContentValues toReturn) {
        toReturn.put(GEN_FIELD_AGE, ageLimit);
        toReturn.put(GEN_FIELD_AMWAY_ID, amwayId);
        toReturn.put(GEN_FIELD_ANNIVERSARY_DATE, anniversaryDate);
        toReturn.put(GEN_FIELD_BIRTH_DATE, birthDate);
        toReturn.put(GEN_FIELD_CHILDREN, children);
        toReturn.put(GEN_FIELD_FAVOURITE_PRODUCT_CATEGORY, favouriteProductCategory);
        toReturn.put(GEN_FIELD_PARTNER_FIST_NAME, partnerFirstName);
        toReturn.put(GEN_FIELD_PARTNER_LAST_NAME, partnerLastName);
        toReturn.put(GEN_FIELD_GENDER, gender);
        toReturn.put(GEN_FIELD_MARITAL_STATUS, maritalStatus);
        toReturn.put(GEN_FIELD_USER_ROLE, userRole);
        toReturn.put(GEN_FIELD_PRICING_METHOD, pricingMethod);
        toReturn.put(GEN_FIELD_ORDER_METHOD, orderMethod);
    }

    /**
     * This adds the 20 columns with GEN_ID 13 to 32, from the picture URL through the conversion
     * probability. rank, is_invite_recommended and conversion_probability are put as numbers, not
     * strings.
     */
    private void populateMoreFields(ContentValues toReturn) {
        toReturn.put(GEN_FIELD_PROSPECTPICURL, mProspectPicUrl);
        toReturn.put(GEN_FIELD_CREATED, mCreated);
        toReturn.put(GEN_FIELD_CHANGED, mChanged);
        toReturn.put(GEN_FIELD_SECONDARYFIRSTNAME, mSecondaryFirstName);
        toReturn.put(GEN_FIELD_SECONDARYLASTNAME, mSecondaryLastName);
        toReturn.put(GEN_FIELD_INTROVIDEOWATCHED, mIntroVideoWatched);
        toReturn.put(GEN_FIELD_STATUS, mStatus);
        toReturn.put(GEN_FIELD_IBO_ID, mIboId);
        toReturn.put(GEN_FIELD_OPF_ID, openfireId);
        toReturn.put(GEN_FIELD_TOTAL_LOG_IN, totalLogIn);
        toReturn.put(GEN_FIELD_LAST_LOGGED_ON, lastLoggedOn);
        toReturn.put(GEN_FIELD_IBO_FIRST_NAME, iboFirstName);
        toReturn.put(GEN_FIELD_IBO_LAST_NAME, iboLastName);
        toReturn.put(GEN_FIELD_PROSPECT_LANGUAGE, mLanguage);
        toReturn.put(GEN_FIELD_LAST_INVITATION_TIME, lastInvitationTime);
        toReturn.put(GEN_FIELD_GIFT_PLAYED, giftPlayed);
        toReturn.put(GEN_FIELD_GIFT_SENT, giftSent);
        toReturn.put(GEN_FIELD_RANK,rank);
        toReturn.put(GEN_FIELD_IVITE_RECOMMENDATION,is_invite_recommended);
        toReturn.put(GEN_FIELD_CONVERSION_PROBABILITY,conversion_probability);
    }

    @Override
    public int[] Gen_columnIndices(Cursor cursor) {
        // The array length comes from GEN_COUNT, so every GEN_ID_* value must stay below it.
        int[] toReturn = new int[GEN_COUNT];

        toReturn[GEN_ID_PID] = cursor.getColumnIndex(GEN_FIELD_PID);
        toReturn[GEN_ID_FIRSTNAME] = cursor.getColumnIndex(GEN_FIELD_FIRSTNAME);
        toReturn[GEN_ID_LASTNAME] = cursor.getColumnIndex(GEN_FIELD_LASTNAME);
        toReturn[GEN_ID_PEMAIL] = cursor.getColumnIndex(GEN_FIELD_PEMAIL);
        toReturn[GEN_ID_PASSWORD] = cursor.getColumnIndex(GEN_FIELD_PASSWORD);
        toReturn[GEN_ID_PHONE] = cursor.getColumnIndex(GEN_FIELD_PHONE);
        toReturn[GEN_ID_CELLNO] = cursor.getColumnIndex(GEN_FIELD_CELLNO);
        toReturn[GEN_ID_ADDRESS] = cursor.getColumnIndex(GEN_FIELD_ADDRESS);
        toReturn[GEN_ID_CITY] = cursor.getColumnIndex(GEN_FIELD_CITY);
        toReturn[GEN_ID_STATE] = cursor.getColumnIndex(GEN_FIELD_STATE);
        toReturn[GEN_ID_ZIPCODE] = cursor.getColumnIndex(GEN_FIELD_ZIPCODE);
        // The main method covers slots 0 to 10 itself. The helpers then fill 11 to 32, 33 to 45,
        // and 46 to 47 in turn.
        populateMoreIndices(cursor, toReturn);
        populateCustomerFeatureIndices(cursor, toReturn);
        populateProspectStatusFields(cursor, toReturn);
        return toReturn;
    }

    private void populateProspectStatusFields(Cursor cursor, int[] toReturn) {
        toReturn[GEN_ID_PROSPECT_SCORE]=cursor.getColumnIndex(GEN_FIELD_PROSPECT_SCORE);
        toReturn[GEN_ID_SCORE_STATUS]=cursor.getColumnIndex(GEN_FIELD_SCORE_STATUS);
    }

    private void populateCustomerFeatureIndices(Cursor cursor, int[] toReturn) {
        toReturn[GEN_ID_AGE] = cursor.getColumnIndex(GEN_FIELD_AGE);
        toReturn[GEN_ID_AMWAY_ID] = cursor.getColumnIndex(GEN_FIELD_AMWAY_ID);
        toReturn[GEN_ID_ANNIVERSARY_DATE] = cursor.getColumnIndex(GEN_FIELD_ANNIVERSARY_DATE);
        toReturn[GEN_ID_BIRTH_DATE] = cursor.getColumnIndex(GEN_FIELD_BIRTH_DATE);
        toReturn[GEN_ID_CHILDREN] = cursor.getColumnIndex(GEN_FIELD_CHILDREN);
        toReturn[GEN_ID_FAVOURITE_PRODUCT_CATEGORY] = cursor.getColumnIndex(GEN_FIELD_FAVOURITE_PRODUCT_CATEGORY);
        toReturn[GEN_ID_PARTNER_FIRST_NAME] = cursor.getColumnIndex(GEN_FIELD_PARTNER_FIST_NAME);
        toReturn[GEN_ID_PARTNER_LAST_NAME] = cursor.getColumnIndex(GEN_FIELD_PARTNER_LAST_NAME);
        toReturn[GEN_ID_GENDER] = cursor.getColumnIndex(GEN_FIELD_GENDER);
        toReturn[GEN_ID_MARITAL_STATUS] = cursor.getColumnIndex(GEN_FIELD_MARITAL_STATUS);
        toReturn[GEN_ID_ROLE] = cursor.getColumnIndex(GEN_FIELD_USER_ROLE);
        toReturn[GEN_ID_PRICING_METHOD] = cursor.getColumnIndex(GEN_FIELD_PRICING_METHOD);
        toReturn[GEN_ID_ORDER_METHOD] = cursor.getColumnIndex(GEN_FIELD_ORDER_METHOD);
    }

    private void populateMoreIndices(Cursor cursor, int[] toReturn) {
        toReturn[GEN_ID_COUNTRY] = cursor.getColumnIndex(GEN_FIELD_COUNTRY);
        toReturn[GEN_ID_NOTES] = cursor.getColumnIndex(GEN_FIELD_NOTES);
        toReturn[GEN_ID_PROSPECTPICURL] = cursor.getColumnIndex(GEN_FIELD_PROSPECTPICURL);
        toReturn[GEN_ID_CREATED] = cursor.getColumnIndex(GEN_FIELD_CREATED);
        toReturn[GEN_ID_CHANGED] = cursor.getColumnIndex(GEN_FIELD_CHANGED);
        toReturn[GEN_ID_SECONDARYFIRSTNAME] = cursor.getColumnIndex(GEN_FIELD_SECONDARYFIRSTNAME);
        toReturn[GEN_ID_SECONDARYLASTNAME] = cursor.getColumnIndex(GEN_FIELD_SECONDARYLASTNAME);
        toReturn[GEN_ID_INTROVIDEOWATCHED] = cursor.getColumnIndex(GEN_FIELD_INTROVIDEOWATCHED);
        toReturn[GEN_ID_STATUS] = cursor.getColumnIndex(GEN_FIELD_STATUS);
        toReturn[GEN_ID_IBO_ID] = cursor.getColumnIndex(GEN_FIELD_IBO_ID);
        toReturn[GEN_ID_OPF_ID] = cursor.getColumnIndex(GEN_FIELD_OPF_ID);
        toReturn[GEN_ID_TOTAL_LOG_IN] = cursor.getColumnIndex(GEN_FIELD_TOTAL_LOG_IN);
        toReturn[GEN_ID_LAST_LOGGED_ON] = cursor.getColumnIndex(GEN_FIELD_LAST_LOGGED_ON);
        toReturn[GEN_ID_IBO_FIRST_NAME] = cursor.getColumnIndex(GEN_FIELD_IBO_FIRST_NAME);
        toReturn[GEN_ID_IBO_LAST_NAME] = cursor.getColumnIndex(GEN_FIELD_IBO_LAST_NAME);
        toReturn[GEN_ID_PROSPECT_LANGUAGE] = cursor.getColumnIndex(GEN_FIELD_PROSPECT_LANGUAGE);
        toReturn[GEN_ID_LAST_INVITATION_TIME] = cursor.getColumnIndex(GEN_FIELD_LAST_INVITATION_TIME);
        toReturn[GEN_ID_GIFT_SENT] = cursor.getColumnIndex(GEN_FIELD_GIFT_SENT);
        toReturn[GEN_ID_GIFT_PLAYED] = cursor.getColumnIndex(GEN_FIELD_GIFT_PLAYED);
        toReturn[GEN_ID_RANK] = cursor.getColumnIndex(GEN_FIELD_RANK);
        toReturn[GEN_ID_IVITE_RECOMMENDATION] = cursor.getColumnIndex(GEN_FIELD_IVITE_RECOMMENDATION);
        toReturn[GEN_ID_CONVERSION_PROBABILITY] = cursor.getColumnIndex(GEN_FIELD_CONVERSION_PROBABILITY);
    }

    @Override
    public void Gen_populate(Cursor c, int[] indices) {
        populatePid(c, indices[GEN_ID_PID]);
        populateFirstName(c, indices[GEN_ID_FIRSTNAME]);
        populateLastName(c, indices[GEN_ID_LASTNAME]);
        populateEmail(c, indices[GEN_ID_PEMAIL]);
        populatePassword(c, indices[GEN_ID_PASSWORD]);
        populatePhone(c, indices[GEN_ID_PHONE]);
        populateCellNo(c, indices[GEN_ID_CELLNO]);
        populateAddress(c, indices[GEN_ID_ADDRESS]);
        populateCity(c, indices[GEN_ID_CITY]);
        populateState(c, indices[GEN_ID_STATE]);
        populateZipCode(c, indices[GEN_ID_ZIPCODE]);
        populateCountry(c, indices[GEN_ID_COUNTRY]);
        populateNotes(c, indices[GEN_ID_NOTES]);
        populateProspectPicUrl(c, indices[GEN_ID_PROSPECTPICURL]);
        populateCreated(c, indices[GEN_ID_CREATED]);
        populateChanged(c, indices[GEN_ID_CHANGED]);
        populateOtherColumns(c, indices);
        populateCustomerRelatedCoulmns(c, indices);
        populateProspectScoreRelatedColumnns(c, indices);
    }

    /**
     * This reads the two score columns through their slots 46 and 47.
     */
    private void populateProspectScoreRelatedColumnns(Cursor cursor, int[] indices) {
        populateProjectScore(cursor,indices[GEN_ID_PROSPECT_SCORE]);
        populateScoreStatus(cursor,indices[GEN_ID_SCORE_STATUS]);
    }

    /**
     * This reads slots 33 to 45, the same group that populateNewCustomerFields writes.
     */
    private void populateCustomerRelatedCoulmns(Cursor c, int[] indices) {
        populateAgeLimit(c, indices[GEN_ID_AGE]);
        populateAmwayId(c, indices[GEN_ID_AMWAY_ID]);
        populateAnniversaryDate(c, indices[GEN_ID_ANNIVERSARY_DATE]);
        populateBirthDate(c, indices[GEN_ID_BIRTH_DATE]);
        populateChildren(c, indices[GEN_ID_CHILDREN]);
        populateFavouriteProductCategory(c, indices[GEN_ID_FAVOURITE_PRODUCT_CATEGORY]);
        populatePartnerFirstName(c, indices[GEN_ID_PARTNER_FIRST_NAME]);
        populatePartnerLastName(c, indices[GEN_ID_PARTNER_LAST_NAME]);
        populateGender(c, indices[GEN_ID_GENDER]);
        populateMaritalStatus(c, indices[GEN_ID_MARITAL_STATUS]);
        populateRole(c, indices[GEN_ID_ROLE]);
        populatePricingMethod(c, indices[GEN_ID_PRICING_METHOD]);
        populateOrderMethod(c, indices[GEN_ID_ORDER_METHOD]);
    }

    /**
     * This reads slots 16 to 32. Slots 13 to 15 are handled directly in Gen_populate.
     */
    private void populateOtherColumns(Cursor c, int[] indices) {
        populateSecondaryFirstName(c, indices[GEN_ID_SECONDARYFIRSTNAME]);
        populateSecondaryLastName(c, indices[GEN_ID_SECONDARYLASTNAME]);
        populateIntroVideoWatched(c, indices[GEN_ID_INTROVIDEOWATCHED]);
        populateStatus(c, indices[GEN_ID_STATUS]);
        // Unlike its neighbours, this helper takes the whole array and picks out the GEN_ID_IBO_ID
        // slot itself.
        populateIboId(c, indices);
        populateOpenFireId(c, indices[GEN_ID_OPF_ID]);
        populateTotalLogin(c, indices[GEN_ID_TOTAL_LOG_IN]);
        populateLastLoggedOn(c, indices[GEN_ID_LAST_LOGGED_ON]);
        populateIboFirstName(c, indices[GEN_ID_IBO_FIRST_NAME]);
        populateIboLastName(c, indices[GEN_ID_IBO_LAST_NAME]);
        populateLanguage(c, indices[GEN_ID_PROSPECT_LANGUAGE]);
        populateLastInviteTime(c, indices[GEN_ID_LAST_INVITATION_TIME]);
        populateGiftPlayed(c, indices[GEN_ID_GIFT_PLAYED]);
        populateGiftSent(c, indices[GEN_ID_GIFT_SENT]);
        populateRank(c, indices[GEN_ID_RANK]);
        populateInviteRecommendation(c, indices[GEN_ID_IVITE_RECOMMENDATION]);
        populateConversionProbability(c, indices[GEN_ID_CONVERSION_PROBABILITY]);
    }

    /**
     * The value is read as text and parsed. For example, a stored 0.25 comes back as "0.25" and
     * parses to 0.25, while a non-numeric string throws NumberFormatException out of Gen_populate.
     */
    private void populateConversionProbability(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            conversion_probability = Double.parseDouble(c.getString(index));
        }
    }

    /**
     * The column is read as text and parsed as an int, so for example "1" becomes 1. Text that is
     * not an integer throws NumberFormatException.
     */
    private void populateInviteRecommendation(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            is_invite_recommended = Integer.parseInt(c.getString(index));
        }
    }

    /**
     * RANK is a TEXT column, so the value is parsed from a string. For example, "7" becomes 7, and
     * a decimal such as "7.5" throws NumberFormatException.
     */
    private void populateRank(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            rank = Integer.parseInt(c.getString(index));
        }
    }

    /**
     * Like every helper below, this checks index >= 0 to skip a column missing from the cursor,
     * and checks isNull so a NULL column keeps the current value.
     */
    private void populateGiftSent(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            giftSent = c.getString(index);
        }
    }

    private void populateGiftPlayed(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            giftPlayed = c.getString(index);
        }
    }

    private void populateLastInviteTime(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            lastInvitationTime = c.getString(index);
        }
    }

    private void populateLanguage(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mLanguage = c.getString(index);
        }
    }

    private void populateIboLastName(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            iboLastName = c.getString(index);
        }
    }

    private void populateIboFirstName(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            iboFirstName = c.getString(index);
        }
    }

    private void populateLastLoggedOn(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            lastLoggedOn = c.getString(index);
        }
    }

    private void populateTotalLogin(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            totalLogIn = c.getString(index);
        }
    }

    private void populateOpenFireId(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            openfireId = c.getString(index);
        }
    }

    private void populateIboId(Cursor c, int[] indices) {
        if (indices[GEN_ID_IBO_ID] >= 0 && !c.isNull(indices[GEN_ID_IBO_ID])) {
            mIboId = c.getString(indices[GEN_ID_IBO_ID]);
        }
    }

    private void populateStatus(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mStatus = c.getString(index);
        }
    }

    private void populateIntroVideoWatched(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mIntroVideoWatched = c.getString(index);
        }
    }

    private void populateSecondaryLastName(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mSecondaryLastName = c.getString(index);
        }
    }

    private void populateSecondaryFirstName(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mSecondaryFirstName = c.getString(index);
        }
    }

    private void populateAgeLimit(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            ageLimit = cursor.getString(index);
        }
    }
    private void populateAmwayId(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            amwayId = cursor.getString(index);
        }
    }
    private void populateAnniversaryDate(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            anniversaryDate = cursor.getString(index);
        }
    }
    private void populateBirthDate(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            birthDate = cursor.getString(index);
        }
    }
    private void populateChildren(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            children = cursor.getString(index);
        }
    }
    private void populateFavouriteProductCategory(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            favouriteProductCategory = cursor.getString(index);
        }
    }
    private void populatePartnerFirstName(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            partnerFirstName = cursor.getString(index);
        }
    }
    private void populatePartnerLastName(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            partnerLastName = cursor.getString(index);
        }
    }
    private void populateGender(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            gender = cursor.getString(index);
        }
    }

    private void populateMaritalStatus(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            maritalStatus = cursor.getString(index);
        }
    }

    /**
     * Unlike rank and the invite flag, the role is read with getInt directly rather than parsed
     * from a string.
     */
    private void populateRole(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            userRole = cursor.getInt(index);
        }
    }

    private void populatePricingMethod(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            pricingMethod = cursor.getString(index);
        }
    }

    private void populateOrderMethod(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index)) {
            orderMethod = cursor.getString(index);
        }
    }

    /**
     * This reads PROSPECT_SCORE from slot 46 with getInt and sets prospectScore.
     */
    private void populateProjectScore(Cursor cursor, int index){
        if (index >= 0 && !cursor.isNull(index)) {
            prospectScore = cursor.getInt(index);
        }
    }

    /**
     * This reads SCORE_STATUS from slot 47 with getInt.
     */
    private void populateScoreStatus(Cursor cursor,int index){
        if (index >= 0 && !cursor.isNull(index)) {
            scoreStatus = cursor.getInt(index);
        }
    }


    private void populateChanged(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mChanged = c.getString(index);
        }
    }

    private void populateCreated(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mCreated = c.getString(index);
        }
    }

    private void populateProspectPicUrl(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mProspectPicUrl = c.getString(index);
        }
    }

    private void populateNotes(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mNotes = c.getString(index);
        }
    }

    private void populateCountry(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mCountry = c.getString(index);
        }
    }

    private void populateZipCode(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mZipcode = c.getString(index);
        }
    }

    private void populateState(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mState = c.getString(index);
        }
    }

    private void populateCity(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mCity = c.getString(index);
        }
    }

    private void populateAddress(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mAddress = c.getString(index);
        }
    }

    private void populateCellNo(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mCellNo = c.getString(index);
        }
    }

    private void populatePhone(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mPhone = c.getString(index);
        }
    }

    private void populatePassword(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mPassword = c.getString(index);
        }
    }

    private void populateEmail(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mPEmail = c.getString(index);
        }
    }

    private void populateLastName(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mLastName = c.getString(index);
        }
    }

    private void populateFirstName(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mFirstName = c.getString(index);
        }
    }

    private void populatePid(Cursor c, int index) {
        if (index >= 0 && !c.isNull(index)) {
            mPid = c.getString(index);
        }
    }

    @Override
    public void Gen_populate(ContentValues values) {
        mPid = values.getAsString(GEN_FIELD_PID);
        mFirstName = values.getAsString(GEN_FIELD_FIRSTNAME);
        mLastName = values.getAsString(GEN_FIELD_LASTNAME);
        mPEmail = values.getAsString(GEN_FIELD_PEMAIL);
        mPassword = values.getAsString(GEN_FIELD_PASSWORD);
        mPhone = values.getAsString(GEN_FIELD_PHONE);
        mCellNo = values.getAsString(GEN_FIELD_CELLNO);
        mAddress = values.getAsString(GEN_FIELD_ADDRESS);
        mCity = values.getAsString(GEN_FIELD_CITY);
        mState = values.getAsString(GEN_FIELD_STATE);
        mZipcode = values.getAsString(GEN_FIELD_ZIPCODE);
        mCountry = values.getAsString(GEN_FIELD_COUNTRY);
        mNotes = values.getAsString(GEN_FIELD_NOTES);
        mProspectPicUrl = values.getAsString(GEN_FIELD_PROSPECTPICURL);
        mCreated = values.getAsString(GEN_FIELD_CREATED);
        mChanged = values.getAsString(GEN_FIELD_CHANGED);
        mSecondaryFirstName = values.getAsString(GEN_FIELD_SECONDARYFIRSTNAME);
        mSecondaryLastName = values.getAsString(GEN_FIELD_SECONDARYLASTNAME);
        mIntroVideoWatched = values.getAsString(GEN_FIELD_INTROVIDEOWATCHED);
        mStatus = values.getAsString(GEN_FIELD_STATUS);
        mIboId = values.getAsString(GEN_FIELD_IBO_ID);
        openfireId = values.getAsString(GEN_FIELD_OPF_ID);
        totalLogIn = values.getAsString(GEN_FIELD_TOTAL_LOG_IN);
        lastLoggedOn = values.getAsString(GEN_FIELD_LAST_LOGGED_ON);
        iboFirstName = values.getAsString(GEN_FIELD_IBO_FIRST_NAME);
        iboLastName = values.getAsString(GEN_FIELD_IBO_LAST_NAME);
        mLanguage = values.getAsString(GEN_FIELD_PROSPECT_LANGUAGE);
        lastInvitationTime = values.getAsString(GEN_FIELD_LAST_INVITATION_TIME);
        giftPlayed = values.getAsString(GEN_FIELD_GIFT_PLAYED);
        giftSent = values.getAsString(GEN_FIELD_GIFT_SENT);
        // The six int and double fields are assigned from getAsInteger or getAsDouble results by
        // unboxing. If RANK, RECOMMEND_INVITE, CONVERSION_PROBABILITY, ROLE, PROSPECT_SCORE or
        // SCORE_STATUS is missing, or cannot be converted, the null result throws
        // NullPointerException. A map from Gen_getValues always carries all six.
        rank = values.getAsInteger(GEN_FIELD_RANK);
        is_invite_recommended = values.getAsInteger(GEN_FIELD_IVITE_RECOMMENDATION);
        conversion_probability = values.getAsDouble(GEN_FIELD_CONVERSION_PROBABILITY);
        ageLimit = values.getAsString(GEN_FIELD_AGE);
        amwayId = values.getAsString(GEN_FIELD_AMWAY_ID);
        anniversaryDate = values.getAsString(GEN_FIELD_ANNIVERSARY_DATE);
        birthDate = values.getAsString(GEN_FIELD_BIRTH_DATE);
        children = values.getAsString(GEN_FIELD_CHILDREN);
        favouriteProductCategory = values.getAsString(GEN_FIELD_FAVOURITE_PRODUCT_CATEGORY);
        partnerFirstName = values.getAsString(GEN_FIELD_PARTNER_FIST_NAME);
        partnerLastName = values.getAsString(GEN_FIELD_PARTNER_LAST_NAME);
        gender = values.getAsString(GEN_FIELD_GENDER);
        maritalStatus = values.getAsString(GEN_FIELD_MARITAL_STATUS);
        userRole = values.getAsInteger(GEN_FIELD_USER_ROLE);
        pricingMethod = values.getAsString(GEN_FIELD_PRICING_METHOD);
        orderMethod = values.getAsString(GEN_FIELD_ORDER_METHOD);
        prospectScore = values.getAsInteger(GEN_FIELD_PROSPECT_SCORE);
        scoreStatus = values.getAsInteger(GEN_FIELD_SCORE_STATUS);
    }

    /**
     * This copies the given id into the pid of the object returned by mstats.getmTabs(). It does
     * nothing when mstats is null or that object is null, and it changes no field of this record.
     */
    public void setShardProspectsPid(String iboId) {
        if (mstats != null) {
            if (mstats.getmTabs() != null) {
                mstats.getmTabs().setPid(iboId);
            }
        }
    }

    public LtdPAProspectStats getMstats() {
        return mstats;
    }

    public void setMstats(LtdPAProspectStats mstats) {
        this.mstats = mstats;
    }



    /**
     * Unlike Gen_populate(Cursor, int[]), this assigns every column it reads, null or not, and it
     * does no index check. The cursor must be on a row and contain every column named here. A
     * missing column gives index -1, which the Cursor getters reject. mChanged and
     * mIntroVideoWatched are not read here and keep their previous values.
     */
    public void setProspectInfoDataFromCursor(Cursor cursor) {
        setPid(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PID)));
        setFirstName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_FIRSTNAME)));
        setLastName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_LASTNAME)));
        setSecondaryFirstName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_SECONDARYFIRSTNAME)));
        setSecondaryLastName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_SECONDARYLASTNAME)));
        setPhone(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PHONE)));
        setCellNo(cursor.getString(cursor.getColumnIndex(GEN_FIELD_CELLNO)));
        setAddress(cursor.getString(cursor.getColumnIndex(GEN_FIELD_ADDRESS)));
        setCity(cursor.getString(cursor.getColumnIndex(GEN_FIELD_CITY)));
        setState(cursor.getString(cursor.getColumnIndex(GEN_FIELD_STATE)));
        setZipcode(cursor.getString(cursor.getColumnIndex(GEN_FIELD_ZIPCODE)));
        setCountry(cursor.getString(cursor.getColumnIndex(GEN_FIELD_COUNTRY)));
        setEmail(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PEMAIL)));
        setNotes(cursor.getString(cursor.getColumnIndex(GEN_FIELD_NOTES)));
        setStatus(cursor.getString(cursor.getColumnIndex(GEN_FIELD_STATUS)));
        setIboId(cursor.getString(cursor.getColumnIndex(GEN_FIELD_IBO_ID)));
        setPassword(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PASSWORD)));
        setProspectPicUrl(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PROSPECTPICURL)));
        setOpenfireId(cursor.getString(cursor.getColumnIndex(GEN_FIELD_OPF_ID)));
        setTotalLogIn(cursor.getString(cursor.getColumnIndex(GEN_FIELD_TOTAL_LOG_IN)));
        setLastLoggedOn(cursor.getString(cursor.getColumnIndex(GEN_FIELD_LAST_LOGGED_ON)));
        setIboFirstName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_IBO_FIRST_NAME)));
        setIboLastName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_IBO_LAST_NAME)));
        setLanguage(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PROSPECT_LANGUAGE)));
        setLastInvitationTime(cursor.getString(cursor.getColumnIndex(GEN_FIELD_LAST_INVITATION_TIME)));
        setGiftPlayed(cursor.getString(cursor.getColumnIndex(GEN_FIELD_GIFT_PLAYED)));
        setGiftSent(cursor.getString(cursor.getColumnIndex(GEN_FIELD_GIFT_SENT)));
        // The numeric fields are read with getInt and getDouble straight from the cursor, rather
        // than parsed from strings as in the populate helpers.
        setRank(cursor.getInt(cursor.getColumnIndex(GEN_FIELD_RANK)));
        setInviteRecommendation(cursor.getInt(cursor.getColumnIndex(GEN_FIELD_IVITE_RECOMMENDATION)));
        setConversionProbability(cursor.getDouble(cursor.getColumnIndex(GEN_FIELD_CONVERSION_PROBABILITY)));
        setCreated(cursor.getString(cursor.getColumnIndex(GEN_FIELD_CREATED)));
        setAgeLimit(cursor.getString(cursor.getColumnIndex(GEN_FIELD_AGE)));
        setAmway_id(cursor.getString(cursor.getColumnIndex(GEN_FIELD_AMWAY_ID)));
        setAnniversaryDate(cursor.getString(cursor.getColumnIndex(GEN_FIELD_ANNIVERSARY_DATE)));
        setBirthDate(cursor.getString(cursor.getColumnIndex(GEN_FIELD_BIRTH_DATE)));
        setChildren(cursor.getString(cursor.getColumnIndex(GEN_FIELD_CHILDREN)));
        setFavouriteProductCategory(cursor.getString(cursor.getColumnIndex(GEN_FIELD_FAVOURITE_PRODUCT_CATEGORY)));
        setPartnerFirstName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PARTNER_FIST_NAME)));
        setPartnerLastName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PARTNER_LAST_NAME)));
        setGender(cursor.getString(cursor.getColumnIndex(GEN_FIELD_GENDER)));
        setMaritalStatus(cursor.getString(cursor.getColumnIndex(GEN_FIELD_MARITAL_STATUS)));
        setUser_role(cursor.getInt(cursor.getColumnIndex(GEN_FIELD_USER_ROLE)));
        setPricingMethod(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PRICING_METHOD)));
        setOrderMethod(cursor.getString(cursor.getColumnIndex(GEN_FIELD_ORDER_METHOD)));
        setScoreStatus(cursor.getInt(cursor.getColumnIndex(GEN_FIELD_SCORE_STATUS)));
        setProspectScore(cursor.getInt(cursor.getColumnIndex(GEN_FIELD_PROSPECT_SCORE)));
    }

    /**
     * A prospect counts as shared when it has no owner id, or when its owner id differs from
     * userId, ignoring case. For example, mIboId "ABC" with userId "abc" returns false, "ABC" with
     * "xyz" returns true, and any userId returns true when mIboId is null. A null userId with a
     * non-null mIboId also returns true.
     */
    public boolean isSharedProspect(String userId) {
        return mIboId == null || !(mIboId.equalsIgnoreCase(userId));
    }

    @Override
    public String toString() {
        return "LtdPAProspectInfo [mPid=" + mPid + ", mFirstName="
                + mFirstName + ", mLastName=" + mLastName + ", mPEmail="
                + mPEmail + ", mPhone=" + mPhone
                + ", mCellNo=" + mCellNo + ", mAddress=" + mAddress
                + ", mCity=" + mCity + ", mState=" + mState + ", mZipcode="
                + mZipcode + ", mCountry=" + mCountry + ", mNotes=" + mNotes
                + ", mProspectPicUrl=" + mProspectPicUrl + ", mCreated="
                + mCreated + ", mChanged=" + mChanged
                + ", mSecondaryFirstName=" + mSecondaryFirstName
                + ", mSecondaryLastName=" + mSecondaryLastName + ", mStatus="
                + mStatus + ", mIntroVideoWatched=" + mIntroVideoWatched
                + ", mstats=" + mstats + ", mIboId=" + mIboId + ", openfire_id=" + openfireId
                + ", totalLogIn=" + totalLogIn + ", lastLoggedOn=" + lastLoggedOn
                + ", checked=" + checked + "iboFirstName=" + iboFirstName
                + " iboLastName=" + iboLastName + " mLanguage=" + mLanguage
                + " lastInvitationTime=" + lastInvitationTime + " giftSent="
                + giftSent + " giftPlayed=" + giftPlayed + "]";
    }

    /**
     * This is set only through setTrending. It has no column or Gson key of its own, so the table
     * round trip never keeps it.
     */
    public boolean isTrending = false;

    public void setTrending(boolean isTrending) { this.isTrending = isTrending; }

    public boolean isTrending() {return isTrending; }
}
