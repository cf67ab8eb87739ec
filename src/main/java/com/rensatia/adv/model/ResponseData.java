package com.rensatia.adv.model;

/**
 * Reply of the gift-played call. Gifting replies carry status and message at the top level.
 */
public class ResponseData extends BaseResponseHolder {

    @Override
    public String toString() {
        return "ResponseData [status=" + isStatus() + ", message=" + getMessage() + "]";
    }
}
