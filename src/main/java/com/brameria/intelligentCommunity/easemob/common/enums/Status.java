package com.brameria.intelligentCommunity.easemob.common.enums;

/**
 * State of a request result: done, failed, or still loading.
 */
public enum Status {
    SUCCESS, ERROR, LOADING
}
