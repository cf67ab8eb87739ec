/*
 * Plain holder of a share group's sgid and sgname, read through getters and marked Serializable so
 * Java serialization can write it.
 */
package com.rensatia.adv.model.sharegroup;

import java.io.Serializable;

/**
 * One share group: its id (sgid) and name (sgname).
 */
public class GroupData implements Serializable {

    /**
     * The id is fixed so serialized copies stay readable after the fields change.
     */
    public static final long serialVersionUID = 1L;

    public String sgid;
    public String sgname;

    public String getSgid() {
        return sgid;
    }

    public String getSgname() {
        return sgname;
    }

    @Override
    public String toString() {
        return "GroupData [sgid=" + sgid + ", sgname=" + sgname + "]";
    }
}
