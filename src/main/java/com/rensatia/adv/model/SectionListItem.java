package com.rensatia.adv.model;

import java.io.Serializable;

/**
 * One row of a sectioned list: the item shown and the name of the section it belongs to.
 */
public class SectionListItem implements Serializable {

    public Object item;
    public String section;

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "SectionListItem [item=" + item + ", section=" + section + "]";
    }
}
