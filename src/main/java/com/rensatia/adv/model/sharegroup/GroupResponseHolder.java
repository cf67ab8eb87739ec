/*
 * Wraps one GroupResponse in the public field response; the accessors read and replace it, and
 * toString embeds its text.
 */
package com.rensatia.adv.model.sharegroup;

public class GroupResponseHolder {

    public GroupResponse response;

    public GroupResponse getResponse() {
        return response;
    }

    public void setResponse(GroupResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "GroupResponseHolder [response=" + response + "]";
    }
}
