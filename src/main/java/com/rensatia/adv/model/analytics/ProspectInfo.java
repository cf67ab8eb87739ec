/*
 * Per-prospect analytics container: a prospect ID, a child count, eight lists of AnalyticsInfoObj
 * records by category, and a list of AnalyticsCourseInfo for courses. Every list starts as an
 * empty ArrayList, so its getter returns a non-null list until a setter stores null. Setters keep
 * the given list by reference, so later changes to it show through the getters.
 */
package com.rensatia.adv.model.analytics;

import java.util.ArrayList;
import java.util.List;

public class ProspectInfo {

    public String prospectId;
    /**
     * A primitive int that starts at 0; nothing here ties it to the sizes of the lists.
     */
    public int childCount;

    /**
     * All eight category lists hold AnalyticsInfoObj, which is its own Comparator, so any of them
     * can be sorted newest first with an AnalyticsInfoObj instance as the comparator.
     */
    public List<AnalyticsInfoObj> appInfo = new ArrayList<>();
    public List<AnalyticsInfoObj> loginInfo = new ArrayList<>();
    public List<AnalyticsInfoObj> infoSession = new ArrayList<>();
    public List<AnalyticsInfoObj> welcomeVideoInfo = new ArrayList<>();
    public List<AnalyticsInfoObj> successStories = new ArrayList<>();
    public List<AnalyticsInfoObj> gifts = new ArrayList<>();
    public List<AnalyticsInfoObj> webGifts = new ArrayList<>();
    public List<AnalyticsInfoObj> otherDiscovers = new ArrayList<>();
    /**
     * Uses the subclass, so getProgress and getCompletionStatus can be called on entries without a
     * cast.
     */
    public List<AnalyticsCourseInfo> courses = new ArrayList<>();

    public String getProspectId() {
        return prospectId;
    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public List<AnalyticsInfoObj> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AnalyticsInfoObj> appInfo) {
        this.appInfo = appInfo;
    }

    public List<AnalyticsInfoObj> getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(List<AnalyticsInfoObj> loginInfo) {
        this.loginInfo = loginInfo;
    }

    public List<AnalyticsInfoObj> getWelcomeVideoInfo() {
        return welcomeVideoInfo;
    }

    public void setWelcomeVideoInfo(List<AnalyticsInfoObj> welcomeVideoInfo) {
        this.welcomeVideoInfo = welcomeVideoInfo;
    }

    public List<AnalyticsInfoObj> getSuccessStories() {
        return successStories;
    }

    public void setSuccessStories(List<AnalyticsInfoObj> successStories) {
        this.successStories = successStories;
    }

    public List<AnalyticsInfoObj> getGifts() {
        return gifts;
    }

    public void setGifts(List<AnalyticsInfoObj> gifts) {
        this.gifts = gifts;
    }

    public List<AnalyticsInfoObj> getOtherDiscovers() {
        return otherDiscovers;
    }

    public void setOtherDiscovers(List<AnalyticsInfoObj> otherDiscovers) {
        this.otherDiscovers = otherDiscovers;
    }

    public List<AnalyticsInfoObj> getInfoSession() {
        return infoSession;
    }

    public void setInfoSession(List<AnalyticsInfoObj> infoSession) {
        this.infoSession = infoSession;
    }

    public List<AnalyticsInfoObj> getWebGifts() {
        return webGifts;
    }

    public void setWebGifts(List<AnalyticsInfoObj> webGifts) {
        this.webGifts = webGifts;
    }

    public List<AnalyticsCourseInfo> getCourses() {
        return courses;
    }

    public void setCourses(List<AnalyticsCourseInfo> courses) {
        this.courses = courses;
    }
}
