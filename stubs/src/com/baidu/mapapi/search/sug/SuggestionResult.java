package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

/** Plain stand-in for the Baidu map SDK: place-name suggestions. */
public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
    }
}
