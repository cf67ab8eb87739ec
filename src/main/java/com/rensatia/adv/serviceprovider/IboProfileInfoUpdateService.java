package com.rensatia.adv.serviceprovider;

import android.content.Context;

import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.retrofit.ServerConnectListener;

/**
 * Contract for saving the IBO's business profile on the server. The outcome reaches the
 * ServerConnectListener tagged with reqId.
 */
public interface IboProfileInfoUpdateService {

    public int updateIboProfileInfo(Context context, ServerConnectListener serverConnectListener, String iboId,
                                    IboBusinessProfile iboProfileInfo, boolean isAccountPicUploaded, int reqId);
}
