/*
 * Bundles what a request call needs: an ordered list of name/value parameters, a response class
 * and a Constants value for the action. Both constructors leave allParams as an empty list, so
 * addParam can be used right after construction. Callers fill it with addParam or swap it with
 * setAllParams, then read all three values back through the getters.
 */
package com.rensatia.adv.model;

import com.rensatia.adv.util.config.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BaseInfoHolder {

    /**
     * Parameters keep insertion order, and a repeated key is stored as a second pair rather than
     * overwriting the first.
     */
    public List<BasicNameValuePair> allParams;
    public Class<?> responseClass;
    public Constants actionURL;

    public BaseInfoHolder() {
        allParams = new ArrayList<>();
    }

    public BaseInfoHolder(Class<?> responseClass, Constants actionURL) {
        // Runs the no-arg constructor first so allParams exists before the other two fields are
        // set.
        this();
        this.responseClass = responseClass;
        this.actionURL = actionURL;
    }

    /**
     * Always appends; there is no lookup of an existing key, so calling twice with "id" sends two
     * "id" pairs.
     */
    public void addParam(String key, String value){
        allParams.add(
                new BasicNameValuePair(key, value)
        );
    }

    /**
     * @return the allParams
     */
    public List<BasicNameValuePair> getAllParams() {
        return allParams;
    }

    /**
     * @param allParams the allParams to set
     */
    public void setAllParams(List<BasicNameValuePair> allParams) {
        // Stores the given list by reference; passing null makes the next addParam call throw
        // NullPointerException.
        this.allParams = allParams;
    }

    /**
     * @return the responseClass
     */
    public Class<?> getResponseClass() {
        return responseClass;
    }

    /**
     * @param responseClass the responseClass to set
     */
    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * @return the actionURL
     */
    public Constants getActionURL() {
        return actionURL;
    }

    /**
     * @param actionURL the actionURL to set
     */
    public void setActionURL(Constants actionURL) {
        this.actionURL = actionURL;
    }

    @Override
    public String toString() {
        return "BaseInfoHolder [allParams=" + allParams + ", responseClass=" + responseClass + ", actionURL="
                + actionURL + "]";
    }

}
