/*
 * Analytics record for one tracked item: a name, long time values for the first, last and
 * last-played events, counters and a duration string. Time values become text through
 * DateTimeUtils with dateFormat. compare orders records by lastTime, newest first, by formatting
 * each lastTime and parsing the text back into a Date. The class is its own Comparator, so any
 * instance can be passed to a sort while the two records come in as arguments.
 */
package com.rensatia.adv.model.analytics;

import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DebugHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class AnalyticsInfoObj implements Comparator<AnalyticsInfoObj>, Serializable {

    public String name;
    public Long lastTime;
    public Long firstTime;

    public Long completed;
    public Long played;
    public Long lastPlayed;

    public Long opened;

    public String duration;

    public Long count;

    /**
     * The getters format with this pattern and convertStringToDate parses with it, so a change
     * affects both sides. It keeps only minutes, so two times within the same minute compare as
     * equal.
     */
    public String dateFormat = "MM-dd-yyyy hh:mm a";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public Long getLastTimeLong() {
        return lastTime;
    }

    public String getLastTimeLongString() {
        return DateTimeUtils.convertTimeToDate(lastTime, dateFormat);
    }

    public void setFirstTime(Long firstTime) {
        this.firstTime = firstTime;
    }

    public Long getFirstTimeLong() {
        return firstTime;
    }

    public String getFirstTimeLongString() {
        return DateTimeUtils.convertTimeToDate(firstTime, dateFormat);
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    @Override
    public int compare(AnalyticsInfoObj o1, AnalyticsInfoObj o2) {

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.clear();
        c2.clear();

        c1.setTime(convertStringToDate(o1.getLastTimeLongString()));
        c2.setTime(convertStringToDate(o2.getLastTimeLongString()));//assigns calendar to given date

        // Calendar.compareTo sorts ascending, and the factor -1 reverses it. Example: o1 at 10:05
        // and o2 at 09:30 gives 1 * -1 = -1, so the 10:05 record comes first.
        return c1.compareTo(c2)*-1;
    }

    /**
     * On a parse failure the exception is logged and the method returns the current time from new
     * Date(), so that record sorts as if it had just happened.
     */
    private Date convertStringToDate(String date) {

        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Date d = new Date();
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            DebugHelper.printException(e);
        }
        return d;
    }

    public void setCompleted(Long completedTime) {
        this.completed = completedTime;
    }

    public void setPlayed(Long playedTime) {
        this.played = playedTime;
    }

    public void setOpened(Long openedTime) {
        this.opened = openedTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getCompleted() {
        return completed;
    }

    public Long getPlayed() {
        return played;
    }

    public Long getOpened() {
        return opened;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns "" when lastPlayed is null; the first-time and last-time string getters pass their
     * value on without such a check.
     */
    public String getLastPlayed() {
        if (lastPlayed != null) {
            return DateTimeUtils.convertTimeToDate(lastPlayed, dateFormat);
        }
        return "";
    }

    public void setLastPlayed(Long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }
}
