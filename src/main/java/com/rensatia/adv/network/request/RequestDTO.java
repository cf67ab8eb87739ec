/*
 * Holds the settings for one network call: a target URL constant, a request mode, form parameters,
 * the class to parse the reply into, an int type, a Context and a raw payload string. Callers fill
 * it through the public fields or setters and add form parameters one at a time with addParam.
 * getUrlEncodedFormEntity then turns the collected pairs into a UTF-8 form body.
 */
package com.rensatia.adv.network.request;

import android.content.Context;

import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.constants.RequestModeConstant;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestDTO {

    public Constants serviceUrl;

    public RequestModeConstant requestMode;

    public List<NameValuePair> nameValuePairs;

    public Class responseClass;

    public int type;

    public Context context;

    public String payload;

    public RequestDTO() {
        // The list is created here so that addParam and getUrlEncodedFormEntity never meet a null
        // list on a fresh instance.
        nameValuePairs = new ArrayList<NameValuePair>();
    }

    public void addParam(String name, String value) {
        // Duplicate names are kept as separate pairs in insertion order, so adding "id" twice
        // sends "id" twice.
        nameValuePairs.add(new BasicNameValuePair(name, value));
    }

    public UrlEncodedFormEntity getUrlEncodedFormEntity() throws UnsupportedEncodingException {
        // Encodes every collected pair as a UTF-8 form body, and throws
        // UnsupportedEncodingException if the charset is rejected.
        return new UrlEncodedFormEntity(nameValuePairs, "utf-8");
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Constants getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(Constants serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public RequestModeConstant getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(RequestModeConstant requestMode) {
        this.requestMode = requestMode;
    }

    public List<NameValuePair> getNameValuePairs() {
        // Returns the live list rather than a copy, so callers that change it change the form body
        // built later.
        return nameValuePairs;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPayload() {
        return payload;
    }

    public void updatePayload(String toBeReplaced, String replacedBy) {
        // Needs payload to be set first through the public field, or this throws
        // NullPointerException. Every literal match is replaced: "id={X}&k={X}" with "{X}"
        // replaced by "7" becomes "id=7&k=7".
        this.payload = payload.replace(toBeReplaced, replacedBy);
    }
}
