package com.brameria.intelligentCommunity.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the picked goods of a post (position → product) between the post screens in a Bundle.
 */
public class SerializableDynamic implements Serializable {

    private Map<Integer, DynamicProjectBean.ProductListBean> map;

    public Map<Integer, DynamicProjectBean.ProductListBean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, DynamicProjectBean.ProductListBean> map) {
        this.map = map;
    }
}
