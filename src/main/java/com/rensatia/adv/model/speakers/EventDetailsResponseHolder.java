/*
 * Wraps one EventListResponse in the public field response, with a getter, a setter and a toString
 * that prints it in braces.
 */
package com.rensatia.adv.model.speakers;

public class EventDetailsResponseHolder {

    public EventListResponse response;

    public EventListResponse getResponse() {
        return response;
    }

    public void setResponse(EventListResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "EventDetailsResponseHolder{" +
                "response=" + response +
                '}';
    }
}
