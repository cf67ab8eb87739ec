/*
 * Collects phone book contact holders into a list. New entries are added through the getter, so
 * they go into whichever list the setter last installed.
 */
package com.rensatia.adv.model.contacts;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookContactListHolder
{
    /**
     * Starts empty, so adding works without calling the setter first; after
     * setBookContactHolderList(null), adding throws NullPointerException.
     */
    public List<PhoneBookContactHolder> bookContactHolderList = new ArrayList<>();

    public void addPhoneBookContactHolder(PhoneBookContactHolder phoneBookContactHolder)
    {
        this.getBookContactHolderList().add(phoneBookContactHolder);
    }

    public List<PhoneBookContactHolder> getBookContactHolderList() {
        return bookContactHolderList;
    }

    public void setBookContactHolderList(List<PhoneBookContactHolder> bookContactHolderList) {
        this.bookContactHolderList = bookContactHolderList;
    }

    @Override
    public String toString() {
        // Relies on List.toString, which prints each contact's own toString.
        return "PhoneBookContactListHolder [bookContactHolderList=" + bookContactHolderList + "]";
    }
}
