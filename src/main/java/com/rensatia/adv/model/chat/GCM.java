package com.rensatia.adv.model.chat;

/**
 * The GCM payload; Gson writes it as {"data": {...}}.
 */
public class GCM {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
