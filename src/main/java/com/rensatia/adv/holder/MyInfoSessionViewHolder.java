/*
 * Binds an info session to a row and opens its details on tap. updateUI hides the date views,
 * fills the dates, name and a location line, and stores the session as a tag keyed by the row's
 * id. onClick reads that tag back and pushes a details fragment onto the current tab of the
 * hosting DefaultTabActivity. It then records an analytics event and a dashboard event. The
 * context passed in must be that activity, because onClick casts it.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.infosession.SessionInfoDetailsFragment;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

public class MyInfoSessionViewHolder extends BaseViewHolder implements View.OnClickListener  {
	
	public TextView header;
	public TextView info;
	public TextView startDate;
	public TextView endDate;
	public TextView startDateLabel;
	public TextView endDateLabel;
	public Context context;
	public final View view;
	
	public MyInfoSessionViewHolder(View view, Context context) {
		initComponents(view);
		this.context = context;
		this.view = view;
	}
	
	
	public void initComponents(View view){
		header = (TextView) view.findViewById(R.id.textView1);
		info = (TextView) view.findViewById(R.id.textView2);
		endDate = (TextView) view.findViewById(R.id.tv_sessionlist_end_date);
		startDate = (TextView) view.findViewById(R.id.tv_sessionlist_start_date);
		startDateLabel = (TextView) view.findViewById(R.id.startDateLabel);
		endDateLabel = (TextView) view.findViewById(R.id.endDateLabel);
	}

	/**
	 * Update UI with the info session data
	 */
	public void updateUI(InfoSessionBeanImpl data){
		//Set text information
		info.setVisibility(View.VISIBLE);
		// The dates are hidden here but still filled below, so they hold text that stays unseen
		// unless something else shows them.
		endDate.setVisibility(View.GONE);
		startDate.setVisibility(View.GONE);
		startDateLabel.setVisibility(View.GONE);
		endDateLabel.setVisibility(View.GONE);
		// Fallback text used for a null session and for each empty location part.
		String notAvailableText = context.getString(R.string.na);
		if (data != null) {
			startDate.setText(CommonValidationsUtils.getFormatedDateForInfoSession(data.getStartDate()));
			endDate.setText(CommonValidationsUtils.getFormatedDateForInfoSession(data.getEndDate()));
		} else {
			startDate.setText(notAvailableText);
			endDate.setText(notAvailableText);
		}
		if(data != null){
			header.setText(data.getName());
			// Parts are joined in the order getState, getCity, getCountry. For example, state
			// "TX", an empty city and country "US" give "TX, " plus the not-available text plus
			// ",US".
			String city = (utils.CommonValidationsUtils.isEmpty(data.getState())) ? notAvailableText + "," : data.getState() +", ";
			String state = (utils.CommonValidationsUtils.isEmpty(data.getCity())) ?  notAvailableText + "," : data.getCity() +", ";
			String country = (utils.CommonValidationsUtils.isEmpty(data.getCountry())) ?  notAvailableText + ","  : data.getCountry();
			String locationInfo = city + state + country;
			CommonValidationsUtils.trimString(locationInfo , 35, false);
			info.setText(locationInfo);
		}
		// A null session is still stored as the tag; onClick then returns early on it, so tapping
		// a row bound with null does nothing.
		view.setTag(view.getId() , data);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		InfoSessionBeanImpl data = (InfoSessionBeanImpl) view.getTag(view.getId());
		if (data == null) {
			return;
		}
		// The push that follows casts context to DefaultTabActivity, so a holder built with any
		// other context throws ClassCastException on tap.
		view.setBackgroundResource(R.color.gray);
		((DefaultTabActivity) context).pushFragments(((DefaultTabActivity) context).getmCurrentTab(), SessionInfoDetailsFragment.newInstance(data), true, true);
		view.setBackgroundResource(R.color.white);
		// Tracking runs only after the push, using the session's name and nid.
		AnalyticsTracker.getInstance(context).trackInfoSessionEvent(data.getName(), data.getNid());
        DashboardNotificationsTracker.getInstance(context).trackInfoSessionEvent();

    }

}
