/*
 * Describes one success-stories tab as read from JSON through Gson field names, with string fields
 * for its id, position, name, bucket, icon parts and selection flag. Each instance can also act as
 * a Comparator that orders two other instances by the last space-separated word of their names, so
 * a list can be sorted by surname.
 */
package com.rensatia.adv.model.sstories;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.StringTokenizer;

public class SuccessStoriesConfigData implements Serializable, Comparator<SuccessStoriesConfigData> {

	public static final long serialVersionUID = 1L;


	@SerializedName("tab_id")
	public String tabId;

	public String position;

	public String name;

	@SerializedName("bucket_name")
	public String bucketName;

	@SerializedName("icon_url_postfix")
	public String iconUrlPostfix;

	@SerializedName("icon_file_name")
	public String iconFileName;


	@SerializedName("icon_complete_url")
	public String iconCompleteUrl;


	public String selected;

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTabId() {
		return tabId;
	}

	public String getName() {
		return name;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getPosition() {
		return position;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setIconUrlPostfix(String iconUrlPostfix) {
		this.iconUrlPostfix = iconUrlPostfix;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public String getSelected() {
		return selected;
	}

	public String getIconFileName(){
		return iconFileName;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getIconCompleteURl() {
		return iconCompleteUrl;
	}

	public String getIconUrlPostfix() {
		return iconUrlPostfix;
	}

	public void setIconCompleteURL(String iconCompleteUrl) {
		this.iconCompleteUrl = iconCompleteUrl;
	}


	public String getBucketName() {
		return bucketName;
	}

	/**
	 * Uses only the two arguments and never this instance's fields, so any instance can serve as
	 * the comparator. The order is case-sensitive String order of the last words: "Ana Ruiz" sorts
	 * before "Bo Smith" because "Ruiz" precedes "Smith".
	 */
	@Override
	public int compare(SuccessStoriesConfigData data1, SuccessStoriesConfigData data2) {
		final String lastName1 = getLastName(data1.getName());
		final String lastName2 = getLastName(data2.getName());
		return lastName1.compareTo(lastName2);
	}

	/**
	 * Walks every token and keeps the last, so "Mary Ann Lee" gives "Lee" and a single word comes
	 * back whole. After the first nextToken call only a space separates tokens, so tabs stay
	 * inside a token. A name with no tokens yields the empty string, which sorts before all
	 * others.
	 */
	private String getLastName(String key) {
		final StringTokenizer studentName = new StringTokenizer(key);
		String name = "";
		while (studentName.hasMoreTokens()) {
			name = studentName.nextToken(" ");
		}

		return name;
	}


	@Override
	public String toString() {
		return "SuccessStoriesConfigData{" +
				"tabId='" + tabId + '\'' +
				", position='" + position + '\'' +
				", name='" + name + '\'' +
				", bucketName='" + bucketName + '\'' +
				", iconUrlPostfix='" + iconUrlPostfix + '\'' +
				", iconFileName='" + iconFileName + '\'' +
				", iconCompleteUrl='" + iconCompleteUrl + '\'' +
				", selected='" + selected + '\'' +
				'}';
	}
}
