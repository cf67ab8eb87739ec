/*
 * Carries a list of ImplementationBase subtypes; the wildcard accepts a list of any concrete
 * subtype, but nothing can be added through it.
 */
package com.rensatia.adv.model;

import com.antlersoft.android.dbimpl.ImplementationBase;

import java.util.List;

public class DBResponseHolder {
    
    public List<? extends ImplementationBase> result;

    @SuppressWarnings("unused")
    public List<? extends ImplementationBase> getResult() {
        return result;
    }
    
    public void setResult(List<? extends ImplementationBase> list) {
        this.result = list;
    }
}
