/*
 * Middle layer of the joined-sessions reply: a boolean status flag beside the
 * JoinedSessionsMessageHolder that holds the session list, exposed both as public fields and
 * through getters and setters.
 */
package com.rensatia.adv.model.myinfosession;

public class JoinedSessionsResponse {

    public boolean status;
    public JoinedSessionsMessageHolder message;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public JoinedSessionsMessageHolder getMessage() {
        return message;
    }

    public void setMessage(JoinedSessionsMessageHolder message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "JoinedSessionsResponse [status=" + status + ", message=" + message + "]";
    }

}
