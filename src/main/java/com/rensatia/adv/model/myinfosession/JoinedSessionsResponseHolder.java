/*
 * Outermost wrapper of the joined-sessions reply. Its single response object holds status and
 * message, so the list is reached as response.message.joinedSessions.
 */
package com.rensatia.adv.model.myinfosession;

public class JoinedSessionsResponseHolder {

    public JoinedSessionsResponse response;

    public JoinedSessionsResponse getResponse() {
        return response;
    }

    public void setResponse(JoinedSessionsResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "JoinedSessionsResponseHolder [response="
                + response
                + "]";
    }

}
