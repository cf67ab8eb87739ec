/*
 * Binds info session beans to list rows in one of two layouts, a plain row or a checkbox row,
 * chosen by comparing the layout id passed in, and filters them by name. getView fills each row
 * from filteredInfoSessionList, tags the row with its bean and makes the adapter its click
 * listener, so onClick reads the bean back and handleClick either opens a details fragment or
 * toggles selection. Selection lives in each bean's checked flag plus selectCounter, which shows
 * or hides the optional done button. Filtering swaps in a new filteredInfoSessionList while
 * originalInfoSessionList keeps the full set.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.infosession.SessionInfoDetailsFragment;
import com.rensatia.adv.holder.InfoSessionViewHolder;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

public class InfoSessionAdapter extends BaseArrayAdapter<InfoSessionBeanImpl> implements Filterable,View.OnClickListener {
	/**
	 * Starts as the same instance as originalInfoSessionList; publishResults replaces the
	 * reference, and getCount and getView both read from it.
	 */
	public List<InfoSessionBeanImpl> filteredInfoSessionList;
	public TemplatesViewFields templatesViewFeilds;
	public String tabId;
	public int rowResourceId;
	public boolean onlyPreview;
	public InfoSessionFilter filter;
	public Button doneButton;
	public List<InfoSessionBeanImpl> originalInfoSessionList ;
	/**
	 * Running count of rows checked through setCheckBoxState; it is changed only by toggles, never
	 * recomputed from the beans' checked flags.
	 */
	public int selectCounter;

	public InfoSessionAdapter(Context context, int resourceId,
			List<InfoSessionBeanImpl> items,
			TemplatesViewFields templatesViewFeilds,String tabId,boolean onlyPreview) {
		super(context, resourceId, items);
		initData(context);
		this.originalInfoSessionList=items;
		this.filteredInfoSessionList=items;
		this.rowResourceId=resourceId;
		this.templatesViewFeilds=templatesViewFeilds;
		this.tabId=tabId;
		this.onlyPreview=onlyPreview;
	}
	/**
	 * Same as the other constructor, plus a done button that setCheckBoxState shows when a row is
	 * checked and hides when none remain.
	 */
	public InfoSessionAdapter(Context context, int resourceId,
			List<InfoSessionBeanImpl> items,
			TemplatesViewFields templatesViewFeilds,String tabId,boolean onlyPreview,Button doneButton) {
		this(context, resourceId,items,templatesViewFeilds,tabId,onlyPreview);
		this.doneButton=doneButton;
		
	}
	
	@Override
	public int getCount() {
		// Counts the filtered list rather than the superclass items, so positions passed to
		// getView index filteredInfoSessionList.
		return filteredInfoSessionList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoSessionViewHolder holder = null;
		if (convertView == null) {
			// Only the plain row layout id inflates the plain row; any other id falls through to
			// the checkbox layout, and the holder is told which one it got.
			if(rowResourceId==R.layout.ui_info_session_row)
				convertView = getInflater().inflate(R.layout.ui_info_session_row,parent, false);
			else
				convertView = getInflater().inflate(R.layout.ui_info_session_row_checkbox,parent, false);
				
			holder = new InfoSessionViewHolder(convertView, rowResourceId==R.layout.ui_info_session_row?true:false);
			convertView.setTag(holder);
		} else
			holder = (InfoSessionViewHolder) convertView.getTag();

		// Rows are recycled, so every field below is rebound from this bean on each call.
		final InfoSessionBeanImpl info=filteredInfoSessionList.get(position);
		
		setInfoSessionRowAsChecked(convertView,holder,info);
		setStartDate(holder,info);
		setEndDate(holder,info);
		setStateAndCountry(holder,info);
		// Stored under the view's id as a key so it does not replace the holder kept with
		// setTag(Object); onClick reads it back with the same key.
		convertView.setTag(convertView.getId(), info);
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * With templatesViewFeilds set, details always open on the fixed tab identifier. Otherwise a
	 * plain row in preview mode opens details on tabId, a checkbox row toggles its selection, and
	 * a plain row without preview opens details on tabId. For example a checkbox row with
	 * onlyPreview true still toggles, because the inner test also needs the plain layout.
	 */
	public final void handleClick(View v,InfoSessionBeanImpl info){
		if(templatesViewFeilds!=null){
			(((DefaultTabActivity)getmContext()))
			.pushFragments(
					"tab_ibo_prospect_identifier",
					SessionInfoDetailsFragment
							.newInstance(info),
					true, true);
		}else if(rowResourceId==R.layout.ui_info_session_row_checkbox || onlyPreview==true){
			if(rowResourceId==R.layout.ui_info_session_row && onlyPreview==true){
				(((DefaultTabActivity)getmContext()))
				.pushFragments(
						tabId,
						SessionInfoDetailsFragment
								.newInstance(info),
						true, true);
			}else{
				// The checkbox is looked up inside the clicked row, not through the holder.
				CheckBox checkBox=(CheckBox)v.findViewById(R.id.checkBox1);
				setCheckBoxState(v, checkBox, info);
			}
			
		}else{
			(((DefaultTabActivity)getmContext()))
			.pushFragments(
					tabId,
					SessionInfoDetailsFragment
							.newInstance(info),
					true, true);
		}
	}

	/**
	 * Only checkbox rows carry selection: checked beans get a gray background, unchecked ones
	 * white, so a recycled row never keeps the previous bean's look.
	 */
	public final void setInfoSessionRowAsChecked(View convertView,
			InfoSessionViewHolder holder, InfoSessionBeanImpl info) {
		if(rowResourceId==R.layout.ui_info_session_row_checkbox){
			if(info.isChecked()){
				holder.getCheckBox().setChecked(true);
				convertView.setBackgroundResource(R.color.gray);
			}else{
				holder.getCheckBox().setChecked(false);
				convertView.setBackgroundResource(R.color.white);
			}
		}
	}

	public final void setStartDate(InfoSessionViewHolder holder,
			InfoSessionBeanImpl info) {
		// An empty start date sets blank text so a recycled row does not show the previous bean's
		// date; the emptiness test and the formatter come from two different classes that share
		// the name CommonValidationsUtils.
		if (!CommonValidationsUtils.isEmpty(info
				.getStartDate())) 
			holder.getStartDate().setText(
					com.rensatia.adv.util.validation.CommonValidationsUtils.getFormatedDateForInfoSession(info
							.getStartDate()));
		else
			holder.getStartDate().setText("");
	}
	public final void setEndDate(InfoSessionViewHolder holder,
			InfoSessionBeanImpl info) {
		if (!CommonValidationsUtils.isEmpty(info
				.getEndDate()))
			holder.getEndDate().setText(
					com.rensatia.adv.util.validation.CommonValidationsUtils.getFormatedDateForInfoSession(info
							.getEndDate()));
		else
			holder.getEndDate().setText("");
	}

	/**
	 * Builds "state, city, country", using "N/A," for each empty part. For example state "Ohio",
	 * empty city and country "US" give "Ohio, N/A,US". The two branches differ only in the length
	 * passed to trimString, 25 for checkbox rows and 35 otherwise.
	 */
	public final void setStateAndCountry(InfoSessionViewHolder holder,
			InfoSessionBeanImpl info) {
		if(rowResourceId==R.layout.ui_info_session_row_checkbox){
			holder.getHeader().setText(info.getName());
		    String headerData=(CommonValidationsUtils.isEmpty(info.getState())==true?"N/A,":info.getState()+", ")+
									(CommonValidationsUtils.isEmpty(info.getCity())==true?"N/A,":info.getCity()+", ")+
									(CommonValidationsUtils.isEmpty(info.getCountry())!=true?info.getCountry():"N/A,");
			com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(headerData, 25, false);
			holder.getInfo().setText(headerData);
		}else{
			holder.getHeader().setText(info.getName());
		    String headerInfo=(CommonValidationsUtils.isEmpty(info.getState())==true?"N/A,":info.getState()+", ")+
					(CommonValidationsUtils.isEmpty(info.getCity())==true?"N/A,":info.getCity()+", ")+
					(CommonValidationsUtils.isEmpty(info.getCountry())!=true?info.getCountry():"N/A,");
		    com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(headerInfo, 35, false);
			holder.getInfo().setText(headerInfo);
		}
	}
	
	
	/**
	 * Flips the bean's checked flag and the row's look together. With two rows checked, unchecking
	 * one leaves selectCounter at 1 and the button visible; unchecking the second brings it to 0,
	 * hides the button and clamps the counter at 0.
	 */
	public final void setCheckBoxState(View view,CheckBox checkBox,InfoSessionBeanImpl info){
		
		if(info.isChecked()){
			checkBox.setChecked(false);
			view.setBackgroundResource(R.color.white);
			info.setChecked(false);
			selectCounter--;
			if(selectCounter<=0 && doneButton!=null && doneButton.getVisibility()==View.VISIBLE){
				doneButton.setVisibility(View.GONE);
				selectCounter=0;
			}
		}else{
			checkBox.setChecked(true);
			view.setBackgroundResource(R.color.gray);
			info.setChecked(true);
			selectCounter++;
			if(doneButton!=null && doneButton.getVisibility()==View.GONE)
				doneButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards.
		if (filter == null){
			filter = new InfoSessionFilter();
		}
		return filter;
	}
	public class InfoSessionFilter extends Filter{
		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			
			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = originalInfoSessionList;
				results.count = originalInfoSessionList.size();
			}
			else {
				// We perform filtering operation
				List<InfoSessionBeanImpl> filteredInfoSessionListTemp = new ArrayList<InfoSessionBeanImpl>();
				// Always scans the full original list with a case-insensitive substring test on
				// the name, so "spr" matches "Spring Session", and a shorter constraint finds
				// earlier matches again.
				for (int i = 0; i < originalInfoSessionList.size(); i++) {
					if (originalInfoSessionList.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase()) )
						filteredInfoSessionListTemp.add(originalInfoSessionList.get(i));
				}
				results.values = filteredInfoSessionListTemp;
				results.count = filteredInfoSessionListTemp.size();
			}
			return results;
		}
		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			// Only the filtered reference changes; the original list is left as it was.
			filteredInfoSessionList = (ArrayList<InfoSessionBeanImpl>) results.values;
			notifyDataSetChanged();
		}
	}
	
	public void resetData() {
		// both lists may be the same instance; clearing it would wipe the data
		if (filteredInfoSessionList == originalInfoSessionList)
			return;
		filteredInfoSessionList.clear();
		filteredInfoSessionList.addAll(originalInfoSessionList);
	}
	
	public List<InfoSessionBeanImpl> getFilteredList(){
		return this.filteredInfoSessionList;
	}
	public List<InfoSessionBeanImpl> getOriginalInfoSessionList(){
		return this.originalInfoSessionList;
	}
	@Override
	public void onClick(View v) {
		// Reads the bean that getView tagged onto this row.
		InfoSessionBeanImpl info=(InfoSessionBeanImpl)v.getTag(v.getId());
		handleClick(v,info);
	}
}
