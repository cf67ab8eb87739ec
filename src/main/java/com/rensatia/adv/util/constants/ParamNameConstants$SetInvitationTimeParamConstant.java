package com.rensatia.adv.util.constants;

/**
 * TYPE maps to "tmp_type", not "type", so build requests with getValue rather than name().
 */
public enum ParamNameConstants$SetInvitationTimeParamConstant {

  PROSPECT_ID("prospect_id"),
  TIME("time"),
  TYPE("tmp_type"),
  INVITE_TYPE("invite_type");

  public String value;

  ParamNameConstants$SetInvitationTimeParamConstant(String str) {
    setValue(str);
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
