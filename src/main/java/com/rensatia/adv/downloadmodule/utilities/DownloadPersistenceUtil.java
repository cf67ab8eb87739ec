/*
 * Persists download state as JSON strings in the private SharedPreferences file "dq_preferences":
 * every item DTO under "AllDownloadDtosKey" and the queued requests under "QueuedDownloadDtosKey".
 * Each change reads the whole list, edits it in memory and writes the whole list back through
 * saveValue, which commits synchronously. Items are matched by key, ignoring case. The file also
 * holds an int limit per caller key, and the class offers a recursive directory delete.
 */
package com.rensatia.adv.downloadmodule.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPersistenceUtil {

    /**
     * Loaded lazily by the first accessor that finds it null and shared by all static methods.
     */
    public static SharedPreferences pref;

    public static void initPref(Context context) {
        pref = context.getSharedPreferences("dq_preferences", Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before returning. Storing null removes the key, which makes the list
     * getters return empty lists.
     */
    public static synchronized void saveValue(final Context context, String value, String key) {
        if (pref == null)
            initPref(context);

        SharedPreferences.Editor e = pref.edit();
        e.putString(key, value);
        e.commit();
    }

    public static synchronized String getValue(Context context, String key) {
        if (pref == null)
            initPref(context);
        return pref.getString(key,null);
    }

    /**
     * A missing or empty value yields a new empty list, so callers can iterate without a null
     * check.
     */
    public static List<CommonDownloadDTO> getAllDTOsFromPersistence(Context context) {
        String jsonString = getValue(context, "AllDownloadDtosKey");
        if (jsonString != null && !jsonString.isEmpty()) {
            TypeToken<List<CommonDownloadDTO>> token = new TypeToken<List<CommonDownloadDTO>>() {
            };
            Gson gson = new Gson();
            return gson.fromJson(jsonString, token.getType());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * insert an item in the persistance. an item with the same key is replaced
     */
    public static void persistDTO(Context context, CommonDownloadDTO newCommonDownloadDTO) {
        // Replaces a matching entry in place, keeping its list position; otherwise appends. Either
        // way the whole list is rewritten.
        List<CommonDownloadDTO> commonDownloadDTOList = getAllDTOsFromPersistence(context);
        if (commonDownloadDTOList == null) {
            commonDownloadDTOList = new ArrayList<>();
        }
        for (int i = 0; i < commonDownloadDTOList.size(); i++) {
            if (commonDownloadDTOList.get(i).getKey().equalsIgnoreCase(newCommonDownloadDTO.getKey())) {
                commonDownloadDTOList.set(i, newCommonDownloadDTO);
                persistDownloadDTOs(context, commonDownloadDTOList);
                return;
            }
        }
        commonDownloadDTOList.add(newCommonDownloadDTO);
        persistDownloadDTOs(context, commonDownloadDTOList);
    }

    /**
     * Returns false both for an unknown key and for a known item not yet saved.
     */
    public static boolean isSaved(Context context, String nid) {
        List<CommonDownloadDTO> commonDownloadDTOList = getAllDTOsFromPersistence(context);
        for (CommonDownloadDTO dto : commonDownloadDTOList) {
            if (dto.getKey().equalsIgnoreCase(nid)) {
                return dto.isSaved();
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose key matches ignoring case, or null when none does.
     */
    public static CommonDownloadDTO getDTOFromPersistance(Context context, String nid) {
        List<CommonDownloadDTO> all = getAllDTOsFromPersistence(context);
        for (CommonDownloadDTO dto : all) {
            if (dto.getKey().equalsIgnoreCase(nid)) {
                return dto;
            }
        }
        return null;
    }

    public static void persistDownloadDTOs(Context con, List<CommonDownloadDTO> commonDownloadDTOList) {
        Gson gson = new Gson();
        saveValue(con, gson.toJson(commonDownloadDTOList), "AllDownloadDtosKey");
    }

    public static List<DownloadRequest> getQueuedDownloadRequests(Context context) {
        String jsonString = getValue(context, "QueuedDownloadDtosKey");
        if (jsonString == null || jsonString.isEmpty()) {
            return new ArrayList<>();
        } else {
            TypeToken<List<DownloadRequest>> token = new TypeToken<List<DownloadRequest>>() {
            };
            Gson gson = new Gson();
            return gson.fromJson(jsonString, token.getType());
        }
    }

    public static void persistDownloadRequests(Context con, List<DownloadRequest> requestList) {
        Gson gson = new Gson();
        saveValue(con, gson.toJson(requestList), "QueuedDownloadDtosKey");
    }

    /**
     * Appends to the end without comparing keys, then writes the list back. The result is always
     * true.
     */
    public static boolean insertDownloadRequest(Context context, DownloadRequest dto) {
        List<DownloadRequest> requests = getQueuedDownloadRequests(context);
        if (requests == null) {
            requests = new ArrayList<>();
        }
        requests.add(dto);
        Gson gson = new Gson();
        saveValue(context, gson.toJson(requests), "QueuedDownloadDtosKey");
        return true;
    }

    /**
     * checks for key if is it present in downloading queue or not
     *
     * @return true if present else false
     */
    public static boolean isInDownloadQueue(Context context, String key) {
        List<DownloadRequest> requestList = getQueuedDownloadRequests(context);
        if (requestList != null && !requestList.isEmpty()) {
            for (DownloadRequest req : requestList) {
                if (req.getKey().equalsIgnoreCase(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Storing null removes both keys, so later reads see empty lists.
     */
    public static void clearAll(Context context) {
        saveValue(context, null, "QueuedDownloadDtosKey");
        saveValue(context, null, "AllDownloadDtosKey");
    }

    /**
     * Replaces the first request with a matching key and persists. Returns false with nothing
     * written when there is no match or the queue is empty.
     */
    public static boolean updateDownloadRequest(Context con, DownloadRequest downloadRequest) {
        List<DownloadRequest> requestList = getQueuedDownloadRequests(con);
        if (requestList != null && !requestList.isEmpty()) {
            for (int i = 0; i < requestList.size(); i++) {
                DownloadRequest dto = requestList.get(i);
                if (dto.getKey().equalsIgnoreCase(downloadRequest.getKey())) {
                    requestList.set(i, downloadRequest);
                    persistDownloadRequests(con, requestList);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets each request's position to its index in the given list and persists it one by one, so
     * every step rereads and rewrites the stored queue. Stops at the first request not found in
     * storage and returns the last update's result. An empty or null list returns false.
     */
    public static boolean updateDownloadPositions(Context context, List<DownloadRequest> downloadRequests) {
        boolean status = false;
        if (downloadRequests != null) {
            try {
                for (int i = 0; i < downloadRequests.size(); i++) {
                    DownloadRequest dto = downloadRequests.get(i);
                    dto.setPosition(i);
                    status = updateDownloadRequest(context, dto);
                    if (!status) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public static boolean deleteDownloadRequest(Context context, DownloadRequest request) {
        // Copies into an ArrayList so an element can be removed and the list trimmed.
        ArrayList<DownloadRequest> downloadRequests = new ArrayList<>(getQueuedDownloadRequests(context));
        if (downloadRequests.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < downloadRequests.size(); i++) {
                if (downloadRequests.get(i).getKey().equalsIgnoreCase(request.getKey())) {
                    // Removes only the first match, then persists and returns true at once.
                    downloadRequests.remove(i);
                    downloadRequests.trimToSize();
                    persistDownloadRequests(context, downloadRequests);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies only the saved flag onto the stored entry with the same key; setSaved also clears its
     * partial flag. An unknown key writes nothing.
     */
    public static void updateFileExistanceStatus(Context context, CommonDownloadDTO commonDownloadDTO) {
        List<CommonDownloadDTO> commonDownloadDTOList = getAllDTOsFromPersistence(context);
        for (CommonDownloadDTO dto : commonDownloadDTOList) {
            if (dto.getKey().equalsIgnoreCase(commonDownloadDTO.getKey())) {
                dto.setSaved(commonDownloadDTO.isSaved());
                persistDownloadDTOs(context, commonDownloadDTOList);
                break;
            }
        }
    }

    /**
     * The remove before put also drops any older value stored under this key.
     */
    public static void setMaxLimit(Context context, int value, String keyForDQ) {
        if (pref == null) {
            initPref(context);
        }
        if (pref != null) {
            SharedPreferences.Editor e = pref.edit();
            e.remove(keyForDQ);
            e.putInt(keyForDQ, value);
            e.commit();
        }
    }

    public static int getMaxLimit(Context context, String keyForDQ) {
        if (pref == null) {
            initPref(context);
        }
        // Falls back to 2 when no limit has been stored under this key.
        return pref.getInt(keyForDQ, 2);
    }

    /**
     * delete existing directory and all the files including
     *
     * @param dir - the directory/file to be deleted
     */
    public static boolean deleteDir(File dir) {
        // Deletes children depth-first and stops at the first failure, leaving the rest in place.
        // Plain files go straight to delete.
        if (dir.isDirectory()) {
            String[] child = dir.list();
            if (child != null) {
                for (String c : child) {
                    boolean success = deleteDir(new File(dir, c));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

}
