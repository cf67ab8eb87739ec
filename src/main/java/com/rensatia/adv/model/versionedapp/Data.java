/*
 * Holds a version-check reply: release notes, download URL, beta flag, version string and whether
 * the update is forced, with JSON names for the two snake-case keys.
 */
package com.rensatia.adv.model.versionedapp;

import com.google.gson.annotations.SerializedName;

public class Data{

  @SerializedName("build_notes")
  public String buildNotes;
  public String url;
  @SerializedName("is_beta")
  public Boolean isBeta;
  public String version;
  public boolean forced;

  public String getBuildNotes(){
    return buildNotes;
  }

  public void setBuildNotes(String buildNotes){
    this.buildNotes = buildNotes;
  }

  public String getUrl(){
    return url;
  }

  public void setUrl(String url){
    this.url = url;
  }

  public Boolean getIsBeta(){
    return isBeta;
  }

  public void setIsBeta(Boolean isBeta){
    this.isBeta = isBeta;
  }

  public String getVersion(){
    return version;
  }

  public void setVersion(String version){
    this.version = version;
  }

  public Boolean getForced() {
    return forced;
  }

  /**
   * forced is a primitive, so passing null here throws NullPointerException on unboxing.
   */
  public void setForced(Boolean forced) {
    this.forced = forced;
  }
}
