/*
 * Builds the Cognito credentials provider off the main thread. It then calls the listener on the
 * main thread, where GenerateEndpointArn continues with endpoint creation.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.listener.CredentialsProviderListener;
import cloud.fenvomex.client.utils.CognitoIdentityUtility;

public class GetCredentialsProvider extends AsyncTask<Void, Void, Void> {

    public Context context;
    public final CredentialsProviderListener listener;

    public GetCredentialsProvider(Context context, CredentialsProviderListener l) {
        this.context = context;
        this.listener = l;
    }

    @Override
    public Void doInBackground(Void... voids) {
        CognitoIdentityUtility.createCredentialsProvider(context);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The callback fires whatever createCredentialsProvider did, and the listener must be
        // non-null.
        listener.onCredentailsProviderCreationSuccessful();
    }
}
