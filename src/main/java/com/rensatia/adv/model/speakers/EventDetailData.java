/*
 * Pairs one event's EvenDetail with the list of SpeakerListData entries for it, both mapped by
 * Gson from the keys event_detail and event_speakers. Neither field is initialised here, so either
 * stays null when its key is absent.
 */
package com.rensatia.adv.model.speakers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDetailData {

    @SerializedName("event_detail")
    public EvenDetail eventDetail;

    @SerializedName("event_speakers")
    public List<SpeakerListData> eventSpeakers;

    public EvenDetail getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(EvenDetail eventDetail) {
        this.eventDetail = eventDetail;
    }

    public List<SpeakerListData> getEventSpeakers() {
        return eventSpeakers;
    }

    public void setEventSpeakers(List<SpeakerListData> eventSpeakers) {
        this.eventSpeakers = eventSpeakers;
    }

    @Override
    public String toString() {
        return "EventDetailData{" +
                "eventDetail=" + eventDetail +
                ", eventSpeakers=" + eventSpeakers +
                '}';
    }
}
