package com.rensatia.adv.retrofit;

/**
 * A failed call as handed to ServerConnectListener.onFailure: its request code and the message to
 * show.
 */
public class ServerResponse {

    public int requestCode;

    public String message;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
