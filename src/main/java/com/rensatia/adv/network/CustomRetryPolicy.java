package com.rensatia.adv.network;

import com.octo.android.robospice.retry.DefaultRetryPolicy;

/**
 * RoboSpice retry policy with the number of retries given by the request, and RoboSpice's default
 * delay and back-off between them.
 */
public class CustomRetryPolicy extends DefaultRetryPolicy {

    public CustomRetryPolicy(int retryCount) {
        super(retryCount, DEFAULT_DELAY_BEFORE_RETRY, DEFAULT_BACKOFF_MULT);
    }
}
