/*
 * Keeps a search history as a JSON array of SearchHistory in the string config value
 * "config_search_history". save reads the whole list, refreshes or appends one entry and writes it
 * back. saveAll sorts newest first before writing, so the stored order is by descending time.
 */
package com.ralsavia.pelvibex.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.model.SearchHistory;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchHistoryDAO {

    public static void save(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        List<SearchHistory> historyList = getAll();

        // A repeated search is matched by exact string equality; it keeps a single entry whose
        // time is refreshed, so it moves to the front after sorting.
        boolean has = false;
        for (SearchHistory history : historyList) {
            if (history.getSearchStr().equals(str)) {
                has = true;
                history.setTime(System.currentTimeMillis());
                break;
            }
        }
        if (!has) {
            historyList.add(new SearchHistory(System.currentTimeMillis(), str));
        }

        saveAll(historyList);
    }

    public static void saveAll(List<SearchHistory> list) {
        // When CollectionUtils.isEmpty reports the list empty, nothing is written, so the stored
        // history stays; clear is what empties it.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        Collections.sort(list, new HistoryComparator());
        ConfigUtil.saveStringValue("config_search_history", new Gson().toJson(list));
    }

    public static List<SearchHistory> getAll() {
        List<SearchHistory> historyList = new ArrayList<>();

        String historyStr = ConfigUtil.getStringValue("config_search_history");
        // Anything GsonUtils.isGoodJson rejects yields an empty list rather than an error.
        if (GsonUtils.isGoodJson(historyStr)) {
            Type type = new TypeToken<ArrayList<SearchHistory>>() {}.getType();
            historyList.addAll((Collection) GsonUtils.json2Bean(historyStr, type));
        }

        return historyList;
    }

    public static void clear() {
        ConfigUtil.saveStringValue("config_search_history", "");
    }

    public static class HistoryComparator implements Comparator<SearchHistory> {
        @Override
        public int compare(SearchHistory itemBean1, SearchHistory itemBean2) {
            int result = 0;
            if (itemBean1.getTime() == itemBean2.getTime()){
                result = 0 ;
            } else if (itemBean1.getTime() > itemBean2.getTime()){
                result = -1 ;
            } else if (itemBean1.getTime() < itemBean2.getTime()){
                result = 1 ;
            }
            return result;
        }
    }

}
