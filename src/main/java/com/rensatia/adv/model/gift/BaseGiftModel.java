package com.rensatia.adv.model.gift;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields every gift carries: sku, product name and type ("GiftProsMP3" or "GiftProsVideo"),
 * description and thumbnail URL. Subclasses map them to their own table columns.
 */
public abstract class BaseGiftModel extends ImplementationBase implements Serializable {

	public static final long serialVersionUID = 1L;

	@SerializedName("sku")
	public String sku;
	@SerializedName("product_name")
	public String productName;
	@SerializedName("product_type")
	public String productType;
	@SerializedName("description")
	public String description;
	@SerializedName("thumbnail_url")
	public String thumbnailUrl;

	public String getSku() {
		return sku;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductType() {
		return productType;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
