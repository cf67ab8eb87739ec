package com.rensatia.adv.model.sharegroup;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of the share group list reply: status and message, and the groups under
 * "data".
 */
public class GroupResponse extends BaseResponseHolder {

    public List<GroupData> data;

    public List<GroupData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GroupResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
    }
}
