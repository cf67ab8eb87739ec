package com.rensatia.adv.util.constants;

/**
 * The wire names differ from the constant names: USER_NAME is "username" and UNIQUE_TOKEN is
 * "token".
 */
public enum ParamNameConstants$LoginIboParamConstant {

  USER_NAME("username"),
  PASSWORD("password"),
  EMAIL("email"),
  CLIENT_ID("client_id"),
  CLIENT_SECRET("client_secret"),
  CLIENT_SCOPE("client_scope"),
  UNIQUE_TOKEN("token");

  public String values;

  ParamNameConstants$LoginIboParamConstant(String str) {
    this.setValues(str);
  }

  public String getValues() {
    return values;
  }

  /**
   * Public setter: a call renames the parameter for every user.
   */
  public void setValues(String values) {
    this.values = values;
  }
}
