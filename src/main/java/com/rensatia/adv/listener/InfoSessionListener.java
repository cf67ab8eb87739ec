/*
 * Callback that receives a list of info session beans to process.
 */
package com.rensatia.adv.listener;

import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;

import java.util.List;

public interface InfoSessionListener {
     void processdata(List<InfoSessionBeanImpl> infoSessionbeanList);
}
