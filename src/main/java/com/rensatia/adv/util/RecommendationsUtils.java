/*
 * Turns the server's recommendation JSON into a display-ready list and keeps local bookkeeping
 * about it in app preferences. parseRecommendations deserializes with Gson, flattens each
 * description from HTML to one line of text and sorts by each item's order value.
 * cacheRecommendationIds stores the id list as a JSON array plus a timestamp, then
 * persistRecommendationsState merges those ids into a JSON map of id string to seen flag.
 * markRecommendationAsSeen and the isRecommendationSeen/areRecommendationsSeen pair update and
 * read that map. shouldReloadRecommendations compares a fresh list with the cached ids, with the
 * welcome video card left out on both sides.
 */
package com.rensatia.adv.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.model.recommendation.RecommendationResponseHolder;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RecommendationsUtils {

    public static ArrayList<Recommendation> parseRecommendations(String responseBody) throws Exception {

        // Convert JSON string coming from server to our response holder object.
        Gson gson = new Gson();
        RecommendationResponseHolder responseHolder = gson.fromJson(responseBody, RecommendationResponseHolder.class);
        ArrayList<Recommendation> recommendationsArrayList = responseHolder.getResponse().getData();

        // Parse/sanitize strings that will be displayed to the user.
        for (Recommendation recommendation:recommendationsArrayList) {
            // HTML is rendered to plain text, then line breaks become spaces so the description
            // fits on one line; for example "<b>Top</b><br>pick" renders as "Top\npick" and is
            // stored as "Top pick".
            recommendation.setRecommendationDescription(fromHtml(recommendation.getRecommendationDescription()).toString().replace("\n", " ").replace("\r", " "));
        }
        // To ensure the rec list is ordered from the order provided in the rec object.
        recommendationsArrayList = sortRecommendationsByOrder(recommendationsArrayList);
        return recommendationsArrayList;
    }

    /**
     * Writes the flag under "are_recommendations_displayed", the same key
     * areRecommendationsPending reads, so both must keep one key string.
     */
    public static void setRecommendationsPending(Context context, boolean pendingState){
        AppPreference.saveData(context, pendingState, "are_recommendations_displayed");
    }

    public static Boolean areRecommendationsPending(Context context){
        return AppPreference.getSavedData(context, "are_recommendations_displayed");
    }
    /**
     * Reads a boolean under "key_last_prospect_list_refresh_time", the key
     * setNewRecommendationsReady writes; whatever the key's name, it holds a flag here, not a
     * time.
     */
    public static boolean areNewRecommendationsReady(Context context){
        return AppPreference.getSavedData(context, "key_last_prospect_list_refresh_time");
    }

    public static void setNewRecommendationsReady(Context context, Boolean bool){
        AppPreference.saveData(context, bool, "key_last_prospect_list_refresh_time");
    }

    /**
     * True only for recommendation types 4, 5 and 6; every other value returns false.
     */
    public static Boolean shouldDisplayAmwayLabel(Recommendation recommendation) {
        return recommendation.getRecommendationType() == 4 || recommendation.getRecommendationType() == 5 || recommendation.getRecommendationType() == 6;
    }

    /**
     * Types 1, 4 and 8 give the headphones overlay, 2, 5 and 9 the play overlay, 3 and 7 the tab
     * overlay, and 6 and 10 the PDF overlay. Any other value falls out of the switch and returns
     * null, so callers must handle a missing overlay.
     */
    public static Drawable getOverlayDrawable(Context context, int recommendationType) {

        switch (recommendationType) {

            case 1:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_headphones, null);

            case 2:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_play, null);

            case 3:
            case 7:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendations_overlay_tab, null);



            case 4:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_headphones, null);

            case 5:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_play, null);

            case 6:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_pdf, null);



            case 8:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_headphones, null);

            case 9:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_play, null);

            case 10:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.recommendation_overlay_pdf, null);

        }
        return null;
    }

    /**
     * Returns the first element whose id equals the given one, or null when none does;
     * Objects.equals also lets a null id match an element whose id is null.
     */
    public static Recommendation findRecommendationById (Integer id, List<Recommendation> controlRecommendationArrayList) {
        for (Recommendation recommendation : controlRecommendationArrayList) {
            if (Objects.equals(recommendation.getRecommendationId(), id))
                return recommendation;
        }
        return null;
    }

    /**
     * Orders ascending by each item's order value through its compareTo. The private constructor
     * limits creation to code inside RecommendationsUtils, such as sortRecommendationsByOrder.
     */
    public static class RecommendationOrderComparator implements  Comparator<Recommendation>{
        private RecommendationOrderComparator() {}

        @Override
        public int compare(Recommendation r1, Recommendation r2) {
           return r1.getRecommendationOrder().compareTo(r2.getRecommendationOrder());
        }
    }

    /**
     * Sorts in place and returns the same list, not a copy; null passes through as null.
     * Collections.sort is stable, so items with equal order values keep the sequence the server
     * sent.
     */
    public static ArrayList<Recommendation> sortRecommendationsByOrder(ArrayList<Recommendation> recommendationArrayList) {
        if (recommendationArrayList == null) return null;

        Collections.sort(recommendationArrayList, new RecommendationOrderComparator());
        return recommendationArrayList;
    }

    // To support being compatible with older OSes.
    public static Spanned fromHtml(String html){
        // API 24 and later need an explicit mode; FROM_HTML_MODE_LEGACY gives the same rendering
        // as the one-argument form on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static List<Integer> getRecommendationIds(List<Recommendation> recommendations) {
        ArrayList<Integer> ids = new ArrayList<>();

        for (Recommendation recommendationObject : recommendations) {
            ids.add(recommendationObject.getRecommendationId());
        }
        return ids;
    }

    //Store all the recommendations ids and their seen status
    public synchronized static void cacheRecommendationIds(Context context, List<Recommendation> recommendations, Long timeStamp) {
        // The welcome card is removed from a copy, so the caller's list keeps it while the stored
        // ids never include it, matching what shouldReloadRecommendations compares against.
        ArrayList<Recommendation> recommendationsList = new ArrayList<>(recommendations);
        removeWelcomeVideoCard(recommendationsList);

        List<Integer> ids = getRecommendationIds(recommendationsList);

        //Save Recommendation ids and timestamp
        Gson gson = new Gson();
        // Stored as a JSON array such as [12,7,30], which getCachedRecommendationIds parses back
        // into a List<Integer>.
        String jsonInString = gson.toJson(ids);
        AppPreference.saveValue(context, jsonInString, "recommendationIds");
        AppPreference.saveLong(context, timeStamp, "Last Recommendations Update Time");

        //Save all the recommendations id and their seen status
        persistRecommendationsState(context, ids);
    }

    /**
     * Ids not yet in the saved map start as unseen, ids already there keep their flag, and keys
     * not in ids are dropped. For example, a saved {"1":true,"2":false} with ids [2,3] becomes
     * {"2":false,"3":false}. As a static synchronized method, it shares the class lock with the
     * other writers here.
     */
    public synchronized static void persistRecommendationsState(Context context, List<Integer> ids) {
        //variable to store the id of the recommendation and its seen status
        ConcurrentHashMap<String, Boolean> recommendationsStateMap = getRecommendationsStateMap(context);

        if(recommendationsStateMap == null || recommendationsStateMap.isEmpty()) {
            recommendationsStateMap = new ConcurrentHashMap<>();
            for(Integer id:ids)
                recommendationsStateMap.put(id.toString(), false);

        } else {

            for(Integer id:ids) {
                if (recommendationsStateMap.get(id.toString()) == null)
                    recommendationsStateMap.put(id.toString(), false);
            }

        }

        cleanExtraneousValues(recommendationsStateMap, ids);

        Gson gson = new Gson();
        String mapInString = gson.toJson(recommendationsStateMap);
        AppPreference.saveValue(context, mapInString, "recommendationStates");
    }

    /**
     * Drops every key whose number is not in ids and returns the same map. Keys come from
     * Integer.toString, so Integer.valueOf parses them back. Removing entries while iterating a
     * ConcurrentHashMap key set does not throw ConcurrentModificationException.
     */
    public synchronized static Map<String, Boolean> cleanExtraneousValues(ConcurrentHashMap<String, Boolean> recommendationsStateMap, List<Integer> ids) {
        Set<String> keys = recommendationsStateMap.keySet();
        for (String key : keys) {

            if (!ids.contains(Integer.valueOf(key))) {
                recommendationsStateMap.remove(key);
            }
        }
        return recommendationsStateMap;
    }

    /**
     * Null means nothing has been cached yet: shouldReloadRecommendations then reloads, and
     * areRecommendationsSeen treats everything as seen.
     */
    public static List<Integer>  getCachedRecommendationIds(Context context) {
        Type typeList = new TypeToken<List<Integer>>(){}.getType();
        String mapInString = AppPreference.getValue(context, "recommendationIds");
        List<Integer> ids = null;

        if (mapInString != null) {
            Gson gson = new Gson();
            ids = gson.fromJson(mapInString, typeList);
        }
        return ids;
    }

    /**
     * A null or empty list never triggers a reload. Otherwise the fresh ids, minus the welcome
     * card, are compared with the cached ids using List.equals, so order matters: cached [3,5]
     * against current [5,3] returns true.
     */
    public static boolean shouldReloadRecommendations(Context context, ArrayList<Recommendation> recommendationList) {

        // Empty recommendation list (do nothing)
        if (recommendationList == null || recommendationList.isEmpty()) return false;

        List<Integer> cachedRecommendationIds = getCachedRecommendationIds(context);
        List<Integer> currentRecommendationIds = getRecommendationIds(removeWelcomeVideoCard(new ArrayList<>(recommendationList)));

        // In this situation we obviously want to reload data.
        if (cachedRecommendationIds == null) return true;

        // Anytime there is a difference between pulled and current data we want to reload data.
        return !currentRecommendationIds.equals(cachedRecommendationIds);
    }

    /**
     * Sets one id's flag to true and rewrites the whole map; an id not yet in the map is added as
     * seen.
     */
    public synchronized static void markRecommendationAsSeen(Context context, Integer id) {
        ConcurrentHashMap<String, Boolean> recommendationsStateMap = getRecommendationsStateMap(context);
        recommendationsStateMap.put(id.toString(), true);

        //Persist the recommendation id and its status
        Gson gson = new Gson();
        String stateMapInString = gson.toJson(recommendationsStateMap);
        AppPreference.saveValue(context, stateMapInString, "recommendationStates");
    }

    /**
     * Returns true when no ids are cached or when every cached id reads as seen, and returns false
     * at the first unseen one.
     */
    public static boolean areRecommendationsSeen(Context context) {

        List<Integer> cachedRecommendationIds = getCachedRecommendationIds(context);

        if(cachedRecommendationIds == null || cachedRecommendationIds.isEmpty())
            return true;

        else {
            for (Integer id:cachedRecommendationIds)
             if(!isRecommendationSeen(context, id))
                 return false;
        }
        return true;
    }
    /**
     * An id counts as seen when the map is missing or empty or has no entry for it, so only an
     * explicit false entry reports unseen.
     */
    public static boolean isRecommendationSeen(Context context, Integer id) {
        Map<String, Boolean> recommendationsStateMap = getRecommendationsStateMap(context);

        if(recommendationsStateMap == null || recommendationsStateMap.isEmpty() || recommendationsStateMap.get(id.toString()) == null)
            return true;

        else
            return recommendationsStateMap.get(id.toString());
    }

    /**
     * Gson returns null when nothing is saved under the key, so callers get null rather than an
     * empty map before the first persist.
     */
    public static ConcurrentHashMap<String, Boolean> getRecommendationsStateMap(Context context) {
        Type type = new TypeToken<ConcurrentHashMap<String, Boolean>>() {}.getType();
        String mapInString = AppPreference.getValue(context, "recommendationStates");
        Gson gson = new Gson();

        return gson.fromJson(mapInString, type);
    }

    /**
     * Changes the given list: only the first welcome video card is removed before the loop stops,
     * and that same list is returned.
     */
    public static List<Recommendation> removeWelcomeVideoCard(ArrayList<Recommendation> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isWelcomeVideoCard()) {
                list.remove(i);
                list.trimToSize();
                break;
            }
        }
        return list;
    }

    public  interface sendRecommendationClickListener{
        void OnSendRecommendationClick(Recommendation recommendation);
    }

    public  interface ReceivedRecommendationClickListener{
        void OnRecommendationClick(Recommendation recommendation);
    }
}
