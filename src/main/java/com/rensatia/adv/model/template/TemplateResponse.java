package com.rensatia.adv.model.template;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of a template reply: status and message, and the templates under "data".
 */
public class TemplateResponse extends BaseResponseHolder {

	public List<TemplateData> data;

	public List<TemplateData> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TemplateResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
