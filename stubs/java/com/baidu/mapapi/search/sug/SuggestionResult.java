// Stand-in for the Baidu Map SDK's SuggestionResult: whether any place matched the typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {

    SuggestionResult(ERRORNO error) {
        super(error);
    }
}
