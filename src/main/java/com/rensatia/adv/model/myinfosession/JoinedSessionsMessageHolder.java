/*
 * Wraps the joined_sessions array of a reply as a list of JoinedSessionsHolder records; toString
 * prints the list through each element's own toString.
 */
package com.rensatia.adv.model.myinfosession;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoinedSessionsMessageHolder {

    @SerializedName("joined_sessions")
    public List<JoinedSessionsHolder> joinedSessions;

    public List<JoinedSessionsHolder> getJoinedSessions() {
        return joinedSessions;
    }

    public void setJoinedSessions(List<JoinedSessionsHolder> joinedSessions) {
        this.joinedSessions = joinedSessions;
    }

    @Override
    public String toString() {
        return "JoinedSessionsMessageHolder [joined_sessions="
                + joinedSessions
                + "]";
    }

}
