package com.rensatia.adv.util.constants;

public enum RequestModeConstant {
  // Online response
  ONLINE(0),
  // offline response
  CACHE(1),
  // insert response
  INSERT(3),
  // get contact list
  CONTACT_LIST(4),
  // send the json payload whenever data needs to be posted to the backend
  ONLINE_JSON_PAYLOAD(6);

  /**
   * setMode has an empty body, so the numbers are not kept. Ordinals differ: INSERT's is 2.
   */
  RequestModeConstant(int str) {
    setMode(str);
  }

  public void setMode(int mode) {

  }
}
