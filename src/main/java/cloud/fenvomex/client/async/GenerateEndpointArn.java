/*
 * Gets an endpoint ARN for the device, either reused from preferences or created in the
 * background. trigger() decides: if a refresh is allowed, it may first build a Cognito credentials
 * provider through GetCredentialsProvider, which calls back into this object. Then it runs
 * doInBackground. Otherwise the listener receives the stored ARN or NETWORK_ERROR.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.listener.CredentialsProviderListener;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.utils.AWSUtility;
import cloud.fenvomex.client.utils.NetworkUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;

import java.io.IOException;

public class GenerateEndpointArn extends AsyncTask<Void, Void, String> implements CredentialsProviderListener {

    public String endpoint;
    public Context context;
    public EndpointCreationListener listener;
    public boolean isForced;

    public GenerateEndpointArn(Context context, EndpointCreationListener l, boolean isForced) {
        this.context = context;
        this.listener = l;
        this.isForced = isForced;
    }

    public void trigger() {
        String endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.getKey());

        // When no refresh is allowed, for example offline with an ARN already stored, the listener
        // gets that ARN. With no stored ARN it gets NETWORK_ERROR.
        if (canRefreshToken()) {
            executeAfterGettingProvider();
        } else if (listener != null) {
            if (endpointArn == null) {
                listener.onError(Errors.NETWORK_ERROR.getKey());
            } else {
                listener.onEndpointCreated(endpointArn);
            }
        }
    }

    /**
     * A provider is built first only when Cognito is on and none exists yet. Its success callback
     * then runs executeAsyncTask.
     */
    public final void executeAfterGettingProvider() {
        boolean isCognitoEnabled = ClientPreference.getInstance().getBoolean(context, Keys.IS_COGNITO_ENABLED.getKey());
        if (isCognitoEnabled && AWSUtility.getCredentialsProvider() == null) {
            new GetCredentialsProvider(context, this).execute();
        } else {
            executeAsyncTask();
        }
    }

    /**
     * An AsyncTask instance runs only once, so each GenerateEndpointArn object can be triggered a
     * single time.
     */
    public final void executeAsyncTask() {
        execute(new Void[0]);
    }

    /**
     * Example: online, token stored, isForced false and no flag gives false. The same case with
     * isForced true gives true.
     */
    public final boolean canRefreshToken() {
        return NetworkUtility.isOnline(context) &&
                (ClientPreference.getInstance().getString(context, Attributes.TOKEN.getKey()) == null
                        || isForced
                        || Utils.isForceRefreshRequired(context));
    }

    @Override
    public String doInBackground(Void... voids) {
        String error = null;
        try {
            this.endpoint = Utils.createEndpoint(context);
        } catch (AmazonClientException e) {
            error = Errors.NETWORK_ERROR.getKey();
        } catch (IOException e) {
            error = Errors.NETWORK_ERROR.getKey();
        }

        return error;
    }

    @Override
    public void onPostExecute(String error) {
        super.onPostExecute(error);

        // A fresh endpoint clears the force-refresh flag set by refreshFcmTokenIfNeeded.
        if (error == null && this.endpoint != null) {
            Utils.setIsForceRefreshRequiredFlag(context, false);
        }

        if (listener != null) {
            // If createEndpoint returns null without throwing, onError receives null.
            if (error == null && this.endpoint != null) {
                listener.onEndpointCreated(this.endpoint);
            } else {
                listener.onError(error);
            }
        }
    }

    @Override
    public void onCredentailsProviderCreationSuccessful() {
        executeAsyncTask();
    }
}
