/*
 * Groups four enums whose constants each carry one fixed string, which callers read with getValue
 * or, for LoginIboParamConstant, with getValues. Each constructor stores its argument through the
 * setter, and the string lives on the enum constant itself.
 */
package com.rensatia.adv.util.constants;

public final class ParamNameConstants {

    public enum LoginIboParamConstant {

      USER_NAME("username"),
      PASSWORD("password"),
      EMAIL("email"),
      CLIENT_ID("client_id"),
      CLIENT_SECRET("client_secret"),
      CLIENT_SCOPE("client_scope"),
      UNIQUE_TOKEN("token");

      /**
       * This enum calls its field and accessors values and getValues, unlike the other three, so
       * code moved between enums must switch to the matching getter.
       */
      public String values;

      LoginIboParamConstant(String str) {
        this.setValues(str);
      }

      public String getValues() {
        return values;
      }

      /**
       * Enum constants are single shared instances, so a call to this setter changes the string
       * that every later user of that constant sees for the rest of the process.
       */
      public void setValues(String values) {
        this.values = values;
      }
    }

    public enum SetInvitationTimeParamConstant {

      PROSPECT_ID("prospect_id"),
      TIME("time"),
      /**
       * The string need not match the constant's name: TYPE gives "tmp_type", not "type".
       */
      TYPE("tmp_type"),
      INVITE_TYPE("invite_type");

      public String value;

      SetInvitationTimeParamConstant(String str) {
        setValue(str);
      }

      public String getValue() {
        return value;
      }

      public void setValue(String value) {
        this.value = value;
      }
    }

    public enum ShareProspectsParamConstant {

      PROSPECT_IDS("prospect_ids"),
      IBO_IDS("ibo_ids"),
      SHARING_IBO("sharing_ibo");

      public String value;

      ShareProspectsParamConstant(String str) {
        setValue(str);
      }

      public String getValue() {
        return value;
      }

      public void setValue(String value) {
        this.value = value;
      }
    }

    public enum UpdateIboProfileParamConstants {

      IBO_ID("ibo_id"),
      FULL_NAME("full_name"),
      LOCATION("location"),
      PHONE_NO("phone"),
      BUSINESS_NAME("business_name"),
      SLOGAN("slogan"),
      RETIAL_WEBSITE("retail_website"),
      SHORT_BIO("short_bio"),
      ABOUT("about"),
      FIRST_NAME("first_name"),
      LAST_NAME("last_name"),
      SECONDARY_FIRST_NAME("secondary_first_name"),
      SECONDARY_LAST_NAME("secondary_last_name"),
      PRIMARY_EMAIL("primary_email"),
      BUSINESS_STATE("business_state"),
      /**
       * PICTURE gives "profile_picture_s3_url", not "picture".
       */
      PICTURE("profile_picture_s3_url"),
      PERSONAL_RETAIL_WEBSITE("personal_retail_website");

      public String value;

      UpdateIboProfileParamConstants(String str) {
        setValue(str);
      }

      public String getValue() {
        return value;
      }

      public void setValue(String value) {
        this.value = value;
      }
    }
}
