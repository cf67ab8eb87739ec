package com.rensatia.adv.util;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.analytics.NotificationModel;
import com.rensatia.adv.util.comparators.SectionListItemComparator;
import com.visionglobalinfo.professional.R;

import java.util.Calendar;
import java.util.Comparator;

/**
 * This class has all the static utility methods for Notification board
 */

public class NotificationBoardUtility {

	/** Default SectionListItemComparator comparator. */
	public static Comparator<SectionListItem> sectionListItemComparator = new SectionListItemComparator();

	/** Comparator for time sorting for Notification board. */
	public static Comparator<SectionListItem> timeComparator = new Comparator<SectionListItem>() {

		// Newest first, based on each model's timestamp in millis. Every item must hold a
		// NotificationModel, or the cast throws ClassCastException.
		public int compare(SectionListItem notificationItem1, SectionListItem notificationItem2) {
			int result = 0;
			Long date1;
			Long date2;
			NotificationModel model1 = (NotificationModel) notificationItem1.getItem();
			NotificationModel model2 = (NotificationModel) notificationItem2.getItem();
			date1 = model1.getTimeStampLong();
			date2 = model2.getTimeStampLong();
			// If either timestamp is null the pair counts as equal (0), so such items keep no
			// defined order relative to the others.
			if (date1 != null && date2 != null) {
				result = getDateComparison(date1, date2);
			}
			return result;
		}
	};

	/**
	 * Method to compare two dates without actual date, month, year format but on
	 * the basis of time in millis
	 */

	public static int getDateComparison(Long date1, Long date2) {
		// Both dates are unboxed into setTimeInMillis, so neither may be null. Only the instants
		// are compared; the time zone of the default Calendar does not change the outcome.
		Calendar d1 = Calendar.getInstance();
		Calendar d2 = Calendar.getInstance();
		d1.clear();
		d2.clear();
		d1.setTimeInMillis(date1);
		d2.setTimeInMillis(date2);
		// Calendar *-1 is done to make result which is different than compare
		// method result of calender
		return d1.compareTo(d2) * (-1);
	}

	/**
	 * Wraps the notification in a SectionListItem sectioned by its date.
	 * 
	 * @return instance of SectionListItem
	 */

	public static final SectionListItem getNotificationListOnTheBaseOfDate(NotificationModel notificationModel) {
		// The timestamp is unboxed into setTimeInMillis, so it must not be null. Items whose
		// formatted date strings are equal end up in the same section.
		SectionListItem sectionListItem = new SectionListItem();
		sectionListItem.setItem(notificationModel);
		Calendar inputCalender = Calendar.getInstance();
		inputCalender.clear();
		inputCalender.setTimeInMillis(notificationModel.getTimeStampLong());
		sectionListItem.setSection(DateTimeUtils.formatDateForBrowseInfoSessionSorting(inputCalender));
		return sectionListItem;
	}

	/**
	 * Wraps the notification in a SectionListItem sectioned by its prospect name.
	 * 
	 * @return instance of SectionListItem
	 */

	public static final SectionListItem getNotificationListOnTheBaseOfProspect(NotificationModel notificationModel) {
		SectionListItem sectionListItem = new SectionListItem();
		sectionListItem.setItem(notificationModel);
		// The section is the raw prospect name, so only exactly equal names are grouped together.
		sectionListItem.setSection(notificationModel.getProspectName());
		return sectionListItem;
	}

	/**
	 * Wraps the notification in a SectionListItem sectioned by its type label.
	 * 
	 * @return instance of SectionListItem
	 */

	public static final SectionListItem getNotificationListOnTheBaseOfType(NotificationModel notificationModel) {
		SectionListItem sectionListItem = new SectionListItem();
		sectionListItem.setItem(notificationModel);
		// getType() must not be null. Matching ignores case and the first match wins; each known
		// type maps to a localized label resolved through the application context.
		if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_WEB_GIFTS)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_web_gifts_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_SUCCESS_STORIES)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_success_story_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_CHAT)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_chat_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_WELCOME_VIDEO)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_welcome_video_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_WELCOME_AUDIO)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_welcome_audio_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_GIFTS_TAB)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_gifts_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_APP_OPENED)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_app_opened_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.FIRST_TIME_APP_OPENED)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_app_opened_first_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_LOGIN)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_login_label));
		} else if (notificationModel.getType().equalsIgnoreCase(AnalyticsConstants.CATEGORY_INFO_SESSION_TAB)) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_info_session_label));
		} else if (notificationModel.getType().equalsIgnoreCase("Courses")) {
			sectionListItem.setSection(ApplicationController.getAppContext().getString(R.string.dashboard_courses_label));

		} else {
			// Unknown types keep their raw type string as the section, so each one forms its own
			// group.
			sectionListItem.setSection(notificationModel.getType());
		}
		return sectionListItem;
	}

	/**
	 * Wraps the notification in a SectionListItem under the "All" section.
	 * 
	 * @return instance of SectionListItem
	 */

	public static final SectionListItem getAll(NotificationModel notificationModel) {
		SectionListItem sectionListItem = new SectionListItem();
		sectionListItem.setItem(notificationModel);
		// Every item gets the same section, so the list shows a single group.
		sectionListItem.setSection("All");
		return sectionListItem;
	}

	/**
	 * These getter methods will be used to access different comparator objects
	 */

	public static Comparator<SectionListItem> getSectionListItemComparator() {
		// Both comparators are public, non-final static fields. Reassigning a field changes what
		// these getters return everywhere.
		return sectionListItemComparator;
	}

	public static Comparator<SectionListItem> getTimeComparator() {
		return timeComparator;
	}
}
