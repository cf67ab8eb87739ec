/*
 * Asks CognitoIdentityUtility to fetch the identity id again with its second argument true. It
 * discards the result and reports nothing.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.utils.CognitoIdentityUtility;

public class RefreshOpenIdToken extends AsyncTask<Void, Void, Void> {
    public Context context;

    public RefreshOpenIdToken(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... voids) {

        CognitoIdentityUtility.getIdentityIdFromServer(context, true);

        return null;
    }
}
