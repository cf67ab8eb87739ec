package com.rensatia.adv.util.constants;

/**
 * Each value is the lower-case constant name, for example IBO_IDS is "ibo_ids".
 */
public enum ParamNameConstants$ShareProspectsParamConstant {

  PROSPECT_IDS("prospect_ids"),
  IBO_IDS("ibo_ids"),
  SHARING_IBO("sharing_ibo");

  public String value;

  ParamNameConstants$ShareProspectsParamConstant(String str) {
    setValue(str);
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
