/*
 * Holds one TemplateResponse in a public response field with plain accessors.
 */
package com.rensatia.adv.model.template;

public class TemplateResponseHolder {

	public TemplateResponse response;

	public TemplateResponse getResponse() {
		return response;
	}

	public void setResponse(TemplateResponse response) {
		this.response = response;
	}

}
