/*
 * Base for service implementations that holds an Android Context and builds RequestDTO objects
 * carrying a context, a request mode and the expected response class. Both constructors pass
 * AppDebuger.init() to setAppDebuger, and the Context constructor also stores the context.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;

import com.rensatia.adv.network.request.RequestDTO;
import com.rensatia.adv.util.constants.RequestModeConstant;

import utils.AppDebuger;

public class BaseService {

    public Context context;
    public BaseService() {
        setAppDebuger(AppDebuger.init());
    }

    public BaseService(Context context) {
        setAppDebuger(AppDebuger.init());
        setContext(context);
    }

    public void setAppDebuger(AppDebuger init) {
    }


    /**
     * Uses the context argument rather than the stored field, so a caller may pass a different
     * context.
     */
    public RequestDTO getRequestDTO(Context context,
                                    RequestModeConstant requestModeConstant,
                                    Class resposnseClass) {

        RequestDTO requestDTO = new RequestDTO();
        requestDTO.setContext(context);
        requestDTO.setRequestMode(requestModeConstant);
        requestDTO.setResponseClass(resposnseClass);
        return requestDTO;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
