package com.rensatia.adv.model.authibo;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of the authenticate-members reply: status and message, and one entry per
 * checked member under "data".
 */
public class AuthenticateIBODataHolder extends BaseResponseHolder {

    public List<AuthenticateIBOData> data;

    public List<AuthenticateIBOData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AuthenticateIBODataHolder [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
    }
}
