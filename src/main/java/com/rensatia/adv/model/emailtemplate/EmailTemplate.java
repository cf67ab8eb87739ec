/*
 * Gson-filled holder for one stored template: id, owning IBO id, subject, message body, type and
 * the created and changed stamps, all kept as raw strings with getters only.
 */
package com.rensatia.adv.model.emailtemplate;

import com.google.gson.annotations.SerializedName;

/**
 * One stored e-mail or text template of an IBO.
 */
public class EmailTemplate {

	public String id;
	@SerializedName("ibo_id")
	public String iboId;
	public String subject;
	public String message;
	public String type;
	/**
	 * Kept as strings exactly as sent; nothing here parses them into dates.
	 */
	public String created;
	public String changed;

	public String getId() {
		return id;
	}

	public String getIboId() {
		return iboId;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getCreated() {
		return created;
	}

	public String getChanged() {
		return changed;
	}

	@Override
	public String toString() {
		return "EmailTemplate [id=" + id + ", ibo_id=" + iboId + ", subject=" + subject + ", message=" + message + ", type=" + type
				+ ", created=" + created + ", changed=" + changed + "]";
	}
}
