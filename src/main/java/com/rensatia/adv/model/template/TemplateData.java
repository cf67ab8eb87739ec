package com.rensatia.adv.model.template;

/**
 * One entry of a template reply; the template itself sits under "template".
 */
public class TemplateData {

	public Template template;

	public Template getTemplate() {
		return template;
	}

	@Override
	public String toString() {
		return "TemplateData [template=" + template + "]";
	}
}
