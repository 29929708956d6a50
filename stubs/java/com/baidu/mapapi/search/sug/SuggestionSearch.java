// Replacement for the Baidu Map SDK's SuggestionSearch (a server query): tells whether PlaceTable has places matching typed text.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answers NO_ERROR when a place of the option's city has the text in its name or address, else
 * RESULT_NOT_FOUND. The result reaches the listener later on the main looper, as the SDK's does;
 * none arrives after destroy().
 */
public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        boolean found = option.keyword != null && !option.keyword.trim().isEmpty()
                && !PlaceTable.inCity(option.city, option.keyword).isEmpty();
        final SuggestionResult result = new SuggestionResult(found
                ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
