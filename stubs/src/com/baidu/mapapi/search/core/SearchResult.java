package com.baidu.mapapi.search.core;

/** Plain stand-in for the Baidu map SDK: the outcome of a search. */
public class SearchResult {

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
