/*
 * Maps a received gift between the Gson-parsed reply, a ContentValues for writing a GIFTS row, and
 * a Cursor row read back. Writing flattens the sender into two name columns and the played flag
 * into text; reading rebuilds the sender through setSenderName and parses the flag back. Cursor
 * reads take the index array from Gen_columnIndices on that cursor and pass it to Gen_populate,
 * which skips absent or NULL columns, while the ContentValues version overwrites every stored
 * field. Shared gift fields come from BaseGiftModel and are used directly.
 */
package com.rensatia.adv.model.gift.recivegifts;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.gift.BaseGiftModel;
import com.rensatia.adv.model.gift.giftgvn.GiftMemberInfo;

/**
 * One gift received by a prospect, stored as a GIFTS row keyed by its sku. The sender is stored
 * by name only, and the played flag as "true" or "false". selected, saved and downloading are
 * screen state and are not stored.
 */
public class GiftHolder extends BaseGiftModel {

	public static final long serialVersionUID = 1L;

	public static final String GEN_TABLE_NAME = "GIFTS";

	/**
	 * Filled with the sku on write; neither Gen_populate reads it back.
	 */
	public static final String GEN_FIELD_GIFT_ID = "GIFT_ID";
	public static final String GEN_FIELD_GIFT_SKU = "GIFT_SKU";
	public static final String GEN_FIELD_GIFT_NAME = "GIFT_NAME";
	public static final String GEN_FIELD_GIFT_TYPE = "GIFT_TYPE";
	public static final String GEN_FIELD_GIFT_DESCRIPTION = "GIFT_DESCRIPTION";
	public static final String GEN_FIELD_GIFT_SENDER_FIRST_NAME = "GIFT_SENDER_FIRST_NAME";
	public static final String GEN_FIELD_GIFT_SENDER_LAST_NAME = "GIFT_SENDER_LAST_NAME";
	public static final String GEN_FIELD_MEDIA_URL_PREFIX = "MEDIA_URL_PREFIX";
	public static final String GEN_FIELD_MEDIA_URL_POSTFIX = "MEDIA_URL_POSTFIX";
	public static final String GEN_FIELD_MEDIA_FILE_NAME = "MEDIA_FILE_NAME";
	public static final String GEN_FIELD_MEDIA_BUCKET_NAME = "MEDIA_BUCKET_NAME";
	public static final String GEN_FIELD_GIFT_IS_PLAYED = "GIFT_IS_PLAYED";
	public static final String GEN_FIELD_GIFT_THUMBNAIL_URL = "GIFT_THUMBNAIL_URL";

	/**
	 * Slots in the array from Gen_columnIndices; GEN_COUNT must match the number of slots.
	 */
	public static final int GEN_ID_GIFT_ID = 0;
	public static final int GEN_ID_GIFT_SKU = 1;
	public static final int GEN_ID_GIFT_NAME = 2;
	public static final int GEN_ID_GIFT_TYPE = 3;
	public static final int GEN_ID_GIFT_DESCRIPTION = 4;
	public static final int GEN_ID_GIFT_SENDER_FIRST_NAME = 5;
	public static final int GEN_ID_GIFT_SENDER_LAST_NAME = 6;
	public static final int GEN_ID_MEDIA_URL_PREFIX = 7;
	public static final int GEN_ID_MEDIA_URL_POSTFIX = 8;
	public static final int GEN_ID_MEDIA_FILE_NAME = 9;
	public static final int GEN_ID_MEDIA_BUCKET_NAME = 10;
	public static final int GEN_ID_GIFT_IS_PLAYED = 11;
	public static final int GEN_ID_GIFT_THUMBNAIL_URL = 12;

	/**
	 * Thirteen, one slot per column name above; the slots must stay in step with the array
	 * Gen_columnIndices builds.
	 */
	public static final int GEN_COUNT = 13;

	/**
	 * Kept as text, so the row shows it as sent.
	 */
	@SerializedName("quantity")
	public String quantity;
	@SerializedName("media_url_prefix")
	public String mediaUrlPrefix;
	@SerializedName("media_bucket_name")
	public String mediaBucketName;
	@SerializedName("media_url_postfix")
	public String mediaUrlPostfix;
	@SerializedName("media_file_name")
	public String mediaFileName;
	/**
	 * Only firstName and lastName reach the table, so memberId is lost on a round trip through
	 * GIFTS.
	 */
	@SerializedName("sender")
	public GiftMemberInfo sender;
	/**
	 * Stored as the text "true" or "false" and parsed back with Boolean.parseBoolean.
	 */
	@SerializedName("is_played")
	public boolean isPlayed;
	/**
	 * None of these three is touched by either Gen_populate, so they keep whatever value the
	 * instance had, false by default.
	 */
	public boolean selected;
	public boolean saved;
	public boolean downloading;

	public String getQuantity() {
		return quantity;
	}

	public String getMediaBucketName() {
		return mediaBucketName;
	}

	public String getMediaUrlPostfix() {
		return mediaUrlPostfix;
	}

	public String getMediaFileName() {
		return mediaFileName;
	}

	public GiftMemberInfo getSender() {
		return sender;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	/**
	 * Changes only the in-memory flag; Gen_getValues picks up the new value whenever it is next
	 * called.
	 */
	public void setIsPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	/**
	 * Order must match the GEN_ID constants; a missing column gives -1, which Gen_populate skips.
	 */
	@Override
	public int[] Gen_columnIndices(Cursor c1) {
		return new int[] {
				c1.getColumnIndex(GEN_FIELD_GIFT_ID),
				c1.getColumnIndex(GEN_FIELD_GIFT_SKU),
				c1.getColumnIndex(GEN_FIELD_GIFT_NAME),
				c1.getColumnIndex(GEN_FIELD_GIFT_TYPE),
				c1.getColumnIndex(GEN_FIELD_GIFT_DESCRIPTION),
				c1.getColumnIndex(GEN_FIELD_GIFT_SENDER_FIRST_NAME),
				c1.getColumnIndex(GEN_FIELD_GIFT_SENDER_LAST_NAME),
				c1.getColumnIndex(GEN_FIELD_MEDIA_URL_PREFIX),
				c1.getColumnIndex(GEN_FIELD_MEDIA_URL_POSTFIX),
				c1.getColumnIndex(GEN_FIELD_MEDIA_FILE_NAME),
				c1.getColumnIndex(GEN_FIELD_MEDIA_BUCKET_NAME),
				c1.getColumnIndex(GEN_FIELD_GIFT_IS_PLAYED),
				c1.getColumnIndex(GEN_FIELD_GIFT_THUMBNAIL_URL)};
	}

	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();

		// Both id columns get the sku, so the row id equals the sku; quantity is never put, so it
		// does not survive a round trip.
		values.put(GEN_FIELD_GIFT_ID, sku);
		values.put(GEN_FIELD_GIFT_SKU, sku);
		values.put(GEN_FIELD_GIFT_NAME, productName);
		values.put(GEN_FIELD_GIFT_TYPE, productType);
		values.put(GEN_FIELD_GIFT_DESCRIPTION, description);
		values.put(GEN_FIELD_MEDIA_URL_PREFIX, mediaUrlPrefix);
		values.put(GEN_FIELD_MEDIA_URL_POSTFIX, mediaUrlPostfix);
		values.put(GEN_FIELD_MEDIA_FILE_NAME, mediaFileName);
		values.put(GEN_FIELD_MEDIA_BUCKET_NAME, mediaBucketName);
		values.put(GEN_FIELD_GIFT_THUMBNAIL_URL, thumbnailUrl);
		// A null sender writes null into both name columns rather than throwing.
		values.put(GEN_FIELD_GIFT_SENDER_FIRST_NAME, sender == null ? null : sender.firstName);
		values.put(GEN_FIELD_GIFT_SENDER_LAST_NAME, sender == null ? null : sender.lastName);
		// String.valueOf gives "true" or "false"; Boolean.parseBoolean in both Gen_populate
		// methods reads any other text as false.
		values.put(GEN_FIELD_GIFT_IS_PLAYED, String.valueOf(isPlayed));

		return values;
	}

	/**
	 * Every stored field is overwritten, with null (or not played) for any key missing from c1.
	 */
	@Override
	public void Gen_populate(ContentValues c1) {
		// sku comes from GIFT_SKU alone; GIFT_ID is ignored, and quantity and the screen flags
		// stay as they were.
		sku = c1.getAsString(GEN_FIELD_GIFT_SKU);
		productName = c1.getAsString(GEN_FIELD_GIFT_NAME);
		productType = c1.getAsString(GEN_FIELD_GIFT_TYPE);
		description = c1.getAsString(GEN_FIELD_GIFT_DESCRIPTION);
		mediaUrlPrefix = c1.getAsString(GEN_FIELD_MEDIA_URL_PREFIX);
		mediaUrlPostfix = c1.getAsString(GEN_FIELD_MEDIA_URL_POSTFIX);
		mediaFileName = c1.getAsString(GEN_FIELD_MEDIA_FILE_NAME);
		mediaBucketName = c1.getAsString(GEN_FIELD_MEDIA_BUCKET_NAME);
		thumbnailUrl = c1.getAsString(GEN_FIELD_GIFT_THUMBNAIL_URL);
		// Always called, so even with both name keys missing a sender is created with null names.
		setSenderName(c1.getAsString(GEN_FIELD_GIFT_SENDER_FIRST_NAME), c1.getAsString(GEN_FIELD_GIFT_SENDER_LAST_NAME));
		isPlayed = Boolean.parseBoolean(c1.getAsString(GEN_FIELD_GIFT_IS_PLAYED));
	}

	/**
	 * Null or missing columns leave the current value in place.
	 */
	@Override
	public void Gen_populate(Cursor c1, int[] i1) {
		// i1 must come from Gen_columnIndices on the same cursor; slot GEN_ID_GIFT_ID is never
		// read.
		if (isPresent(c1, i1[GEN_ID_GIFT_SKU]))
			sku = c1.getString(i1[GEN_ID_GIFT_SKU]);
		if (isPresent(c1, i1[GEN_ID_GIFT_NAME]))
			productName = c1.getString(i1[GEN_ID_GIFT_NAME]);
		if (isPresent(c1, i1[GEN_ID_GIFT_TYPE]))
			productType = c1.getString(i1[GEN_ID_GIFT_TYPE]);
		if (isPresent(c1, i1[GEN_ID_GIFT_DESCRIPTION]))
			description = c1.getString(i1[GEN_ID_GIFT_DESCRIPTION]);
		if (isPresent(c1, i1[GEN_ID_MEDIA_URL_PREFIX]))
			mediaUrlPrefix = c1.getString(i1[GEN_ID_MEDIA_URL_PREFIX]);
		if (isPresent(c1, i1[GEN_ID_MEDIA_URL_POSTFIX]))
			mediaUrlPostfix = c1.getString(i1[GEN_ID_MEDIA_URL_POSTFIX]);
		if (isPresent(c1, i1[GEN_ID_MEDIA_FILE_NAME]))
			mediaFileName = c1.getString(i1[GEN_ID_MEDIA_FILE_NAME]);
		if (isPresent(c1, i1[GEN_ID_MEDIA_BUCKET_NAME]))
			mediaBucketName = c1.getString(i1[GEN_ID_MEDIA_BUCKET_NAME]);
		if (isPresent(c1, i1[GEN_ID_GIFT_THUMBNAIL_URL]))
			thumbnailUrl = c1.getString(i1[GEN_ID_GIFT_THUMBNAIL_URL]);
		// Both names are read before either is applied, because setSenderName sets them together:
		// a row with a first name and a NULL last name leaves lastName null even if one was held
		// before.
		String firstName = isPresent(c1, i1[GEN_ID_GIFT_SENDER_FIRST_NAME]) ? c1.getString(i1[GEN_ID_GIFT_SENDER_FIRST_NAME]) : null;
		String lastName = isPresent(c1, i1[GEN_ID_GIFT_SENDER_LAST_NAME]) ? c1.getString(i1[GEN_ID_GIFT_SENDER_LAST_NAME]) : null;
		// When both are absent the sender is left as it is, possibly null.
		if (firstName != null || lastName != null)
			setSenderName(firstName, lastName);
		if (isPresent(c1, i1[GEN_ID_GIFT_IS_PLAYED]))
			isPlayed = Boolean.parseBoolean(c1.getString(i1[GEN_ID_GIFT_IS_PLAYED]));
	}

	/**
	 * Creates the sender only if none exists, so an existing sender keeps its memberId while both
	 * names are overwritten.
	 */
	private void setSenderName(String firstName, String lastName) {
		if (sender == null)
			sender = new GiftMemberInfo();
		sender.firstName = firstName;
		sender.lastName = lastName;
	}

	private static boolean isPresent(Cursor c1, int cursorIndex) {
		// The index check comes first, so isNull is never called with -1 for a column the cursor
		// lacks.
		return cursorIndex >= 0 && !c1.isNull(cursorIndex);
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}

	@Override
	public String toString() {
		// Leaves out description, media prefix, thumbnail URL and the screen flags selected, saved
		// and downloading.
		return "GiftHolder [sku=" + sku + ", productName=" + productName + ", productType=" + productType
				+ ", quantity=" + quantity + ", mediaBucketName=" + mediaBucketName + ", mediaUrlPostfix=" + mediaUrlPostfix
				+ ", mediaFileName=" + mediaFileName + ", sender=" + sender + ", isPlayed=" + isPlayed + "]";
	}
}
