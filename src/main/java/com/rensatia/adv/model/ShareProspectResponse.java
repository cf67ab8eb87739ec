package com.rensatia.adv.model;

/**
 * Payload of the share-group and invitation-time replies. data holds the group id.
 */
public class ShareProspectResponse extends BaseResponseHolder {

    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShareProspectResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
    }
}
