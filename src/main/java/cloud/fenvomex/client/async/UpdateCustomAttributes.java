/*
 * Sends custom user data through Utils on a background thread. The outcome goes back to the
 * listener on the main thread. Being offline, an AmazonClientException and an IOException all
 * become NETWORK_ERROR.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.listener.UpdateAttributesListener;
import cloud.fenvomex.client.utils.NetworkUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;

import java.io.IOException;

public class UpdateCustomAttributes extends AsyncTask<Void, Void, String> {

    public Context context;
    public String data;
    public UpdateAttributesListener listener;

    public UpdateCustomAttributes(Context context, String data, UpdateAttributesListener l) {
        this.context = context;
        this.data = data;
        this.listener = l;
    }

    @Override
    public String doInBackground(Void... voids) {
        String error = null;

        // Offline, no request is attempted and the error is reported at once.
        if (NetworkUtility.isOnline(context)) {
            try {
                Utils.updateCustomUserDataAttributes(context, this.data);
            } catch (AmazonClientException e) {
                error = Errors.NETWORK_ERROR.getKey();
            } catch (IOException e) {
                error = Errors.NETWORK_ERROR.getKey();
            }
        } else {
            error = Errors.NETWORK_ERROR.getKey();
        }

        return error;
    }

    @Override
    public void onPostExecute(String error) {
        super.onPostExecute(error);

        // The listener is called without a null check, so callers must supply one.
        if (error == null) {
            listener.onAttributesUpdated();
        } else {
            listener.onError(error);
        }
    }
}
