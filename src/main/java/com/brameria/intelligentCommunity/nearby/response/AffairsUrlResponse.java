/*
 * Holds AffairsUrl entries under affairsList in a reply extending BaseResponse; toString prints
 * them in brace form, showing null when the list is unset.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.AffairsUrl;

import java.util.List;

/**
 *
 * 网络民生
 *
 */
public class AffairsUrlResponse extends BaseResponse {
    public List<AffairsUrl> affairsList;

    @Override
    public String toString() {
        return "AffairsUrlResponse{" +
                "affairsList=" + affairsList +
                '}';
    }
}
