/*
 * Wraps a map from Integer keys to BrowseBean.ListBean values in a Serializable holder; the map
 * field is null until setMap is called.
 */
package com.brameria.intelligentCommunity.bean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<Integer, BrowseBean.ListBean> map;

    public Map<Integer, BrowseBean.ListBean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, BrowseBean.ListBean> map) {
        this.map = map;
    }
}
