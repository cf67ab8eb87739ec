/*
 * Pairs a Body part and a Text part in one mutable holder.
 */
package com.rensatia.adv.model.chat;

public class Data {

    public Body body;
    public Text text;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }
}
