package com.rensatia.adv.model.course;

/**
 * EventBus event posted by the players: its type (media_progress_event, media_completed_event,
 * media_exit_event), the position in milliseconds and the content being played.
 */
public class ProgressEvent {

    public String eventType;
    public int duration;
    public Object content;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
