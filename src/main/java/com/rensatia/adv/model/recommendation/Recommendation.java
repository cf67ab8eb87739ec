/*
 * Represents one recommendation item parsed from JSON, with each server key mapped by
 * SerializedName onto a boxed field, so an absent key leaves null rather than zero or false. Two
 * extra unannotated fields let the same object stand for a welcome-video card carrying a
 * DiscoverVideos. The class implements Serializable, so an instance with welcomeVideo set
 * serializes only if DiscoverVideos is itself Serializable.
 */
package com.rensatia.adv.model.recommendation;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;

import java.io.Serializable;

public class Recommendation implements Serializable {

	@SerializedName("rec_id")
	public Integer recommendationId;

	@SerializedName("rec_type")
	public Integer recommendationType;

	/**
	 * getSent returns this Boolean as stored, so it can be null when the key was missing, and
	 * unboxing that into a boolean throws NullPointerException.
	 */
	@SerializedName("is_sent")
	public Boolean isSent;

	@SerializedName("thumbnail_url")
	public String thumbnailUrl;

	@SerializedName("rec_description")
	public String recommendationDescription;

	@SerializedName("rec_content_id")
	public String recommendationContentId;

	@SerializedName("rec_title")
	public String recommendationTitle;

	@SerializedName("rec_id_external")
	public String recommendationExternalId;

	@SerializedName("rec_content_type")
	public String recommendationContentType;

	@SerializedName("rec_order")
	public Integer recommendationOrder;

	@SerializedName("rec_content_group")
	public String recommendationContentGroup;

	@SerializedName("rec_tab_id")
	public Integer recommendationTabId;

	// extra params to handle videos shown in recommendations
	public boolean isWelcomeVideoCard = false;
	/**
	 * Stays null for ordinary items and defaults, with the flag above, to a plain item. Nothing
	 * here links the flag and the video, so setting one does not set the other.
	 */
	public DiscoverVideos welcomeVideo = null;

	public String getRecommendationExternalId() {
		return recommendationExternalId;
	}

	public String getRecommendationDescription() {
		return recommendationDescription;
	}

	public void setRecommendationDescription(String recommendationDescription) {
		this.recommendationDescription = recommendationDescription;
	}

	public Integer getRecommendationId() {
		return recommendationId;
	}

	public Integer getRecommendationType() {
		return recommendationType;
	}

	public Boolean getSent() {
		return isSent;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getRecommendationContentId() {
		return recommendationContentId;
	}

	public String getRecommendationTitle() {
		return recommendationTitle;
	}

	public String getRecommendationContentType() {
		return recommendationContentType;
	}

	public Integer getRecommendationOrder() {
		return recommendationOrder;
	}

	public String getRecommendationContentGroup() {
		return recommendationContentGroup;
	}

	public Integer getRecommendationTabId() {
		return recommendationTabId;
	}

	/**
	 * There are two setSent overloads: a primitive argument binds to this one and is boxed when
	 * stored, while a Boolean or null binds to the one below, which can reset isSent to null.
	 */
	public void setSent(boolean sent) {
		isSent = sent;
	}

	public void setRecommendationContentId(String recommendationContentId) {
		this.recommendationContentId = recommendationContentId;
	}

	public void setRecommendationContentType(String recommendationContentType) {
		this.recommendationContentType = recommendationContentType;
	}

	public void setRecommendationTitle(String recommendationTitle) {
		this.recommendationTitle = recommendationTitle;
	}

	public void setRecommendationId(Integer recommendationId) {
		this.recommendationId = recommendationId;
	}

	public void setRecommendationOrder(Integer recommendationOrder) {
		this.recommendationOrder = recommendationOrder;
	}

	public void setRecommendationType(Integer recommendationType) {
		this.recommendationType = recommendationType;
	}

	public void setSent(Boolean sent) {
		isSent = sent;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setRecommendationContentGroup(String recommendationContentGroup) {
		this.recommendationContentGroup = recommendationContentGroup;
	}

	public void setRecommendationTabId(Integer recommendationTabId) {
		this.recommendationTabId = recommendationTabId;
	}

	public void setRecommendationExternalId(String recommendationExternalId) {
		this.recommendationExternalId = recommendationExternalId;
	}

	public void setWelcomeVideoCard(boolean welcomeVideoCard) {
		isWelcomeVideoCard = welcomeVideoCard;
	}

	/**
	 * The method shares its name with the field; Java keeps field and method names apart, so both
	 * compile and this simply returns the field.
	 */
	public boolean isWelcomeVideoCard() {
		return isWelcomeVideoCard;
	}

	public DiscoverVideos getWelcomeVideo() {
		return welcomeVideo;
	}

	public void setWelcomeVideo(DiscoverVideos welcomeVideo) {
		this.welcomeVideo = welcomeVideo;
	}
}
