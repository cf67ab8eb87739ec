/*
 * Gson writes each field under its Java name, since none carries SerializedName, so renaming a
 * field renames its JSON key. There are only setters: callers fill the values they need, and with
 * Gson's default settings any field left null is left out of the output.
 */
package com.rensatia.adv.model.push;

/**
 * The custom user data attached to a push endpoint; Gson writes it under the field names.
 */
public class CustomUserData {

	public String timeZone;
	public String deviceType;
	/**
	 * This is held as text rather than a boolean, so whatever string the caller sets is written as
	 * it is.
	 */
	public String primary;
	public String appType;
	public String pkgVersion;
	public String pkgName;
	public String appName;
	public String memberId;
	public String marketCode;
	public String locale;
	public String platform;
	public String tenantId;

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setPkgVersion(String pkgVersion) {
		this.pkgVersion = pkgVersion;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
