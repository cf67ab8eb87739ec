/*
 * Looks up the Cognito identity id on a background thread and reports the outcome. A null result
 * from CognitoIdentityUtility means success. A non-null string is an error message that goes to
 * the listener's onError.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.listener.CustomAuthenticationListener;
import cloud.fenvomex.client.utils.CognitoIdentityUtility;
import cloud.fenvomex.client.utils.NetworkUtility;

import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;

public class GetCognitoCredentialsProvider extends AsyncTask<Void, Void, String> {

    public CustomAuthenticationListener listener;
    public Context context;

    public GetCognitoCredentialsProvider(Context context, CustomAuthenticationListener customAuthenticationListener) {
        this.listener = customAuthenticationListener;
        this.context = context;
    }

    @Override
    public String doInBackground(Void... voids) {
        String error = null;

        try {
            if (NetworkUtility.isOnline(context)) {
                // The returned value is the error itself; null means the lookup succeeded.
                error = CognitoIdentityUtility.getIdentityIdFromServer(context);
            } else {
                error = Errors.NETWORK_ERROR.getKey();
            }
        } catch (NotAuthorizedException e) {
            // An authorization failure becomes the exception's text rather than an Errors key.
            error = e.toString();
        }

        return error;
    }

    @Override
    public void onPostExecute(String error) {
        super.onPostExecute(error);

        // With no listener, the result is dropped.
        if (listener != null) {
            if (error == null) {
                listener.onLoginSuccessful();
            } else {
                listener.onError(error);
            }
        }
    }

}
