package com.rensatia.adv.model.gift.giftquantity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One gift an IBO may send: what it is, how many are left, and whether it may be shared without
 * limit (unlimitedSharing 1). selected is the pick state in the send list.
 */
public class GiftQuantityDataReturnValue implements Serializable {

	public static final long serialVersionUID = 1L;

	@SerializedName("sku")
	public String sku;
	@SerializedName("product_name")
	public String productName;
	@SerializedName("product_type")
	public String productType;
	@SerializedName("description")
	public String description;
	@SerializedName("image_url")
	public String imageURL;
	@SerializedName("quantity")
	public int quantity;
	@SerializedName("unlimited_sharing")
	public int unlimitedSharing;
	public boolean selected;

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

	public String getImageURL() {
		return imageURL;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getUnlimitedSharing() {
		return unlimitedSharing;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "GiftQuantityDataReturnValue [sku=" + sku + ", productName=" + productName + ", productType=" + productType
				+ ", quantity=" + quantity + ", unlimitedSharing=" + unlimitedSharing + ", selected=" + selected + "]";
	}
}
