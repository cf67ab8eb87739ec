/*
 * Caches the text and image views of an analytics child row so callers can fill them without
 * repeated lookups. The views form three groups: a title, date, count and count label; a second
 * set of the same four with the 1 suffix; and a title, time, opened, duration, played and
 * completed count plus an info image. The constructor runs initComponents once, and every getter
 * returns the public field it set.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class AnalyticsChildViewHolder extends BaseViewHolder {

	public TextView header;
	public TextView dateView;
	public TextView countView;
	public TextView countViewLabel;

	public TextView header1;
	public TextView dateView1;
	public TextView countView1;
	public TextView countViewLabel1;

	public TextView title;
	public TextView time;
	public TextView openedCount;
    public TextView completedCount;
    public TextView playedCount;
    public TextView durationTime;
    public ImageView infoText;

	//CONSTRUCTOR
	public AnalyticsChildViewHolder (View view) {
		initComponents(view);
	}

	/**
	 * Each lookup returns null when the inflated layout lacks that id, so a layout holding only
	 * one group leaves the other groups' fields null and callers must check before use.
	 */
	public void initComponents (View view) {

		header = (TextView) view.findViewById(R.id.ui_tv_childTitle_analyticsChildView);
		dateView = (TextView) view.findViewById(R.id.ui_tv_date_analyticsChildView);
		countView = (TextView) view.findViewById(R.id.ui_tv_occurrencesCount_analyticsChildView);
		countViewLabel = (TextView) view.findViewById(R.id.ui_tv_occurrencesLabel_analyticsChildView);

		header1 = (TextView) view.findViewById(R.id.ui_tv_child1Title_analyticsChildView);
		dateView1 = (TextView) view.findViewById(R.id.ui_tv_date1_analyticsChildView);
		countView1 = (TextView) view.findViewById(R.id.ui_tv_occurrencesCount1_analyticsChildView);
		countViewLabel1 = (TextView) view.findViewById(R.id.ui_tv_occurrencesLabel1_analyticsChildView);

		// Unlike the first two groups, this one carries four separate counters and no label view.
		title = (TextView) view.findViewById(R.id.ui_tv_child3Title_analyticsChildView);
		time = (TextView) view.findViewById(R.id.ui_tv_child3Time_analyticsChildView);
		openedCount = (TextView) view.findViewById(R.id.ui_tv_occurrencesCountOpen_analyticsChildView);
        durationTime = (TextView) view.findViewById(R.id.ui_tv_occurrencesCountDuration_analyticsChildView);
        playedCount = (TextView) view.findViewById(R.id.ui_tv_occurrencesCountPlayed_analyticsChildView);
        completedCount = (TextView) view.findViewById(R.id.ui_tv_occurrencesCountCompleted_analyticsChildView);
        // infoText is looked up as an ImageView, so its id must point to an image view or the cast
        // throws ClassCastException.
        infoText = (ImageView) view.findViewById(R.id.ui_tv_info_analyticsChildView);

	}

    public TextView getHeader() {
		return header;
	}

	public TextView getDateView() {
		return dateView;
	}

	public TextView getCountView() {
		return countView;
	}

	public TextView getHeader1() {
		return header1;
	}

	public TextView getCountViewLabel() {
		return countViewLabel;
	}

	public TextView getDateView1() {
		return dateView1;
	}

	public TextView getCountView1() {
		return countView1;
	}

	public TextView getCountViewLabel1() {
		return countViewLabel1;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getTime() {
		return time;
	}

	public TextView getOpenedCount() {
		return openedCount;
	}

    public ImageView getInfoText() {
        return infoText;
    }

    public TextView getPlayedCount() {
        return playedCount;
    }

    public TextView getCompletedCount() {
        return completedCount;
    }

	public TextView getDurationTime() {
		return durationTime;
	}
}
