package com.rensatia.adv.model.speakers;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the event detail reply: status and message, and the event under "data".
 */
public class EventListResponse extends BaseResponseHolder {

    public EventDetailData data;

    public EventDetailData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventListResponse{" +
                "status=" + isStatus() +
                ", message=" + getMessage() +
                ", data=" + data +
                '}';
    }
}
