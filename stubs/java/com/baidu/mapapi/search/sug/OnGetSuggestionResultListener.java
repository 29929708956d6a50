// Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener: receives keyword suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
