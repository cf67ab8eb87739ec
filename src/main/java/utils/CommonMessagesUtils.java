/*
 * Base class for user messages: subclasses supply the OK-button dialog, and toasts use whatever
 * context was last passed to the constructor or setContext.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public abstract class CommonMessagesUtils {
    public Context context;
    public CommonMessagesUtils(Context context) {
        this.setContext(context);
    }

    /**
     * Shows the message briefly with the current context field.
     */
    public void toastMessage (String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public abstract void okBtnDialog(String msg, Activity activity);

    public void setContext(Context context) {
        this.context = context;
    }
}
