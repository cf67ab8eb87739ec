/*
 * Shows one login-history entry as a full-name line and a labelled username line. The context is
 * used only to fetch the label string.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensatia.adv.model.userhistory.UserHistoryBean;
import com.visionglobalinfo.professional.R;

public class LoginHistoryViewHolder extends BaseViewHolder {
	
	public TextView userFirstLastName;
	public TextView userName;
	public final Context context;
	
	public LoginHistoryViewHolder(View view, Context context) {
		initComponents(view);
        this.context = context;
	}
	
	public void initComponents(View view){
		userFirstLastName = (TextView) view.findViewById(R.id.ui_user_login_history_user_first_last_name);
		userName = (TextView) view.findViewById(R.id.ui_user_login_history_user_name);
    }

	public void updateUI(final UserHistoryBean user){
		//Set text information
        String firstName =  (user.getFirstName() != null) ?  user.getFirstName() : "";
        String lastname =   (user.getLastName() != null) ?  user.getLastName() : "";
        userFirstLastName.setText(firstName + " " + lastname);
        String username = context.getString(R.string.user_login_username);
        // The username itself is not null-checked, so a null one appears as "null" after the
        // label.
        userName.setText(username + " " + user.getUsername());
	}

}
