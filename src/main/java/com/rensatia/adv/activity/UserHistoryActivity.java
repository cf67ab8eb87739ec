/*
 * Reads every row of the USERLOGINHISTORY table into UserHistoryBean objects and lists them.
 * Tapping a row opens LoginActivity in a cleared task with that row's username in the "user"
 * extra, and back sends an empty username the same way. onCreate must find the view and load the
 * data before setHistoryListenerAdapter, which needs the list view, the context and the rows.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensatia.adv.adapter.LoginHistoryAdapter;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.userhistory.UserHistoryBean;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is activity which lists the users
 * who have already logged in in application
 * 
 */
public class UserHistoryActivity extends BaseActivity {

	public List<UserHistoryBean> userHistory;
	public ListView historyList;
	/**
	 * Assigned in initializeDataObjects, not at construction, so it is null until then.
	 */
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_user_history);

		initializeUIResources();
		initializeDataObjects();
		setHistoryListenerAdapter();
	}

	public final void setHistoryListenerAdapter() {
		// With no rows, neither the adapter nor the click listener is set, so the list stays
		// empty.
		if (userHistory != null && !userHistory.isEmpty()) {
			LoginHistoryAdapter adapter = new LoginHistoryAdapter(context, userHistory);
			historyList.setAdapter(adapter);
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// position indexes userHistory directly, which matches because the adapter was
					// built from the same list.
					String user = userHistory.get(position).getUsername();
					sendData(user);

				}
			});
		}
	}

	public final void initializeDataObjects() {
		context = UserHistoryActivity.this;
		DBAdapter adapterInst = DBAdapter.getInstance(context);
		userHistory = (ArrayList<UserHistoryBean>) adapterInst.getData(UserHistoryBean.class.getName(), "SELECT * FROM USERLOGINHISTORY;");

	}

	public final void sendData(String user) {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		// NEW_TASK with CLEAR_TASK clears the current task, so login becomes its only activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Bundle userDetails = new Bundle();
		userDetails.putString("user", user);

		intent.putExtras(userDetails);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this activity first; login still opens, with an empty username.
		sendData("");
	}

	public void initializeUIResources() {
		historyList = (ListView) findViewById(R.id.ui_user_history_list_view);
	}

}
