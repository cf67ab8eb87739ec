package com.rensatia.adv.model.discover.discoverlist;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One discover tab, stored as a DISCOVER_MAIN row. Top-level tabs carry main tab id -1; a child
 * tab carries its parent's tab id. Child tabs travel in childTabs and are stored as rows of their
 * own.
 */
public class DiscoverListData extends ImplementationBase implements Serializable {

	/**
	 * Serial Version Id.
	 */
	public static final long serialVersionUID = 1L;

	public static final String GEN_TABLE_NAME = "DISCOVER_MAIN";

	public static final String GEN_FIELD_DISCOVER_MAIN_ID = "DISCOVER_MAIN_ID";
	public static final String GEN_FIELD_POSITION = "POSITION";
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_BUCKET_NAME = "BUCKET_NAME";
	public static final String GEN_FIELD_ICON_URL_POSTFIX = "ICON_URL_POSTFIX";
	public static final String GEN_FIELD_ICON_FILE_NAME = "ICON_FILE_NAME";
	public static final String GEN_FIELD_HAS_CHILD = "HAS_CHILD";
	public static final String GEN_FIELD_MAIN_TAB_ID = "MAIN_TAB_ID";

	/**
	 * Slots in the array from Gen_columnIndices, in table column order; GEN_COUNT must match the
	 * number of slots.
	 */
	public static final int GEN_ID_DISCOVER_MAIN_ID = 0;
	public static final int GEN_ID_POSITION = 1;
	public static final int GEN_ID_NAME = 2;
	public static final int GEN_ID_BUCKET_NAME = 3;
	public static final int GEN_ID_ICON_URL_POSTFIX = 4;
	public static final int GEN_ID_ICON_FILE_NAME = 5;
	public static final int GEN_ID_HAS_CHILD = 6;
	public static final int GEN_ID_MAIN_TAB_ID = 7;

	public static final int GEN_COUNT = 8;

	/**
	 * Stored in the DISCOVER_MAIN_ID column.
	 */
	@SerializedName("tab_id")
	public String tabId;
	@SerializedName("position")
	public int position;
	@SerializedName("name")
	public String name;
	@SerializedName("bucket_name")
	public String bucketName;
	@SerializedName("icon_url_postfix")
	public String iconUrlPostfix;
	@SerializedName("icon_file_name")
	public String iconFileName;
	@SerializedName("has_child")
	public int hasChild;
	@SerializedName("main_tab_id")
	public String mainTabId;
	/**
	 * Not stored in the row; children are read back from rows whose MAIN_TAB_ID is this tab id.
	 */
	@SerializedName("child_tabs")
	public List<DiscoverListData> childTabs;

	public String getTabId() {
		return tabId;
	}

	public int getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public String getIconUrlPostfix() {
		return iconUrlPostfix;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public int getHasChild() {
		return hasChild;
	}

	public String getMainTabId() {
		return mainTabId;
	}

	public void setMainTabId(String mainTabId) {
		this.mainTabId = mainTabId;
	}

	public List<DiscoverListData> getChildTabs() {
		return childTabs;
	}

	public void setChildTabs(List<DiscoverListData> childTabs) {
		this.childTabs = childTabs;
	}

	/**
	 * Order must match the GEN_ID constants; a missing column gives -1, which Gen_populate skips.
	 */
	@Override
	public int[] Gen_columnIndices(Cursor c1) {
		return new int[] { c1.getColumnIndex(GEN_FIELD_DISCOVER_MAIN_ID),
				c1.getColumnIndex(GEN_FIELD_POSITION),
				c1.getColumnIndex(GEN_FIELD_NAME),
				c1.getColumnIndex(GEN_FIELD_BUCKET_NAME),
				c1.getColumnIndex(GEN_FIELD_ICON_URL_POSTFIX),
				c1.getColumnIndex(GEN_FIELD_ICON_FILE_NAME),
				c1.getColumnIndex(GEN_FIELD_HAS_CHILD),
				c1.getColumnIndex(GEN_FIELD_MAIN_TAB_ID)};
	}

	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();

		values.put(GEN_FIELD_DISCOVER_MAIN_ID, tabId);
		values.put(GEN_FIELD_POSITION, position);
		values.put(GEN_FIELD_NAME, name);
		values.put(GEN_FIELD_BUCKET_NAME, bucketName);
		values.put(GEN_FIELD_ICON_URL_POSTFIX, iconUrlPostfix);
		values.put(GEN_FIELD_ICON_FILE_NAME, iconFileName);
		values.put(GEN_FIELD_HAS_CHILD, hasChild);
		values.put(GEN_FIELD_MAIN_TAB_ID, mainTabId);

		return values;
	}

	/**
	 * Every field is overwritten; a missing number key gives 0 and a missing text key null.
	 */
	@Override
	public void Gen_populate(ContentValues c1) {
		tabId = c1.getAsString(GEN_FIELD_DISCOVER_MAIN_ID);
		Integer value = c1.getAsInteger(GEN_FIELD_POSITION);
		position = value == null ? 0 : value;
		name = c1.getAsString(GEN_FIELD_NAME);
		bucketName = c1.getAsString(GEN_FIELD_BUCKET_NAME);
		iconUrlPostfix = c1.getAsString(GEN_FIELD_ICON_URL_POSTFIX);
		iconFileName = c1.getAsString(GEN_FIELD_ICON_FILE_NAME);
		value = c1.getAsInteger(GEN_FIELD_HAS_CHILD);
		hasChild = value == null ? 0 : value;
		mainTabId = c1.getAsString(GEN_FIELD_MAIN_TAB_ID);
	}

	/**
	 * Null or missing columns leave the current value in place.
	 */
	@Override
	public void Gen_populate(Cursor c1, int[] i1) {
		if (isPresent(c1, i1[GEN_ID_DISCOVER_MAIN_ID]))
			tabId = c1.getString(i1[GEN_ID_DISCOVER_MAIN_ID]);
		if (isPresent(c1, i1[GEN_ID_POSITION]))
			position = c1.getInt(i1[GEN_ID_POSITION]);
		if (isPresent(c1, i1[GEN_ID_NAME]))
			name = c1.getString(i1[GEN_ID_NAME]);
		if (isPresent(c1, i1[GEN_ID_BUCKET_NAME]))
			bucketName = c1.getString(i1[GEN_ID_BUCKET_NAME]);
		if (isPresent(c1, i1[GEN_ID_ICON_URL_POSTFIX]))
			iconUrlPostfix = c1.getString(i1[GEN_ID_ICON_URL_POSTFIX]);
		if (isPresent(c1, i1[GEN_ID_ICON_FILE_NAME]))
			iconFileName = c1.getString(i1[GEN_ID_ICON_FILE_NAME]);
		if (isPresent(c1, i1[GEN_ID_HAS_CHILD]))
			hasChild = c1.getInt(i1[GEN_ID_HAS_CHILD]);
		if (isPresent(c1, i1[GEN_ID_MAIN_TAB_ID]))
			mainTabId = c1.getString(i1[GEN_ID_MAIN_TAB_ID]);
	}

	private static boolean isPresent(Cursor c1, int cursorIndex) {
		return cursorIndex >= 0 && !c1.isNull(cursorIndex);
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}

	@Override
	public String toString() {
		return "DiscoverListData [tab_id=" + tabId + ", position=" + position + ", name=" + name
				+ ", bucket_name=" + bucketName + ", icon_url_postfix=" + iconUrlPostfix
				+ ", icon_file_name=" + iconFileName + ", has_child=" + hasChild
				+ ", main_tab_id=" + mainTabId + ", child_tabs=" + childTabs + "]";
	}
}
