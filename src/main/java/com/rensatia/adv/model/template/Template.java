/*
 * Extends EmailTemplate with a language string; toString still uses the EmailTemplate label and
 * lists only inherited fields, leaving language out.
 */
package com.rensatia.adv.model.template;

import com.rensatia.adv.model.emailtemplate.EmailTemplate;

public class Template extends EmailTemplate {
	
	public String language;
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toString() {
		return "EmailTemplate [id=" + getId() + ", ibo_id=" + getIboId() + ", subject=" + getSubject() + ", message=" + getMessage() + ", type=" + getType()
				+ ", created=" + getCreated() + ", changed=" + getChanged() +  "]";
	}
}
