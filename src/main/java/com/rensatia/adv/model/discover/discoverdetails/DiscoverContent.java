/*
 * Abstract base holding the fields shared by discover content items such as DiscoverAudios: a
 * name, a bucket name, the thumbnail URL postfix and file name, and the owning details id.
 * Subclasses add their own fields and map these shared ones to table columns through the
 * ImplementationBase methods, using the getters and setters here.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

public abstract class DiscoverContent extends ImplementationBase{
	
	public String name;                               	/**name of the content data(audio,video..)**/
	@SerializedName("bucket_name")
	public String bucketName;                               	/**bucket name of the content data(audio,video..)**/
	
	@SerializedName("thumb_url_postfix")
	public String thumbUrlPostfix;                   		/** thub url postfix**/
	
	@SerializedName("thumb_file_name")
	public String thumbFileName;                   			/**thumb file name**/
	public String discoverDetailsId;						/**id of the discover details entry this content belongs to**/

	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	public String getThumbUrlPostfix() {
		return thumbUrlPostfix;
	}
	public void setThumbUrlPostfix(String thumbUrlPostfix) {
		this.thumbUrlPostfix = thumbUrlPostfix;
	}
	public String getThumbFileName() {
		return thumbFileName;
	}
	public void setThumbFileName(String thumbFileName) {
		this.thumbFileName = thumbFileName;
	}
	public String getDiscoverDetailsId() {
		return discoverDetailsId;
	}
	public void setDiscoverDetailsId(String discoverDetailsId) {
		this.discoverDetailsId = discoverDetailsId;
	}
	
}
