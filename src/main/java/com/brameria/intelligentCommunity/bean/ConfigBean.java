/*
 * Carries the configuration as a version string plus a list of key and value string pairs.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of config/list: the configuration items and their version.
 */
public class ConfigBean {

    private String configVersion;
    /**
     * A list, not a map, so finding a key means scanning it, and duplicate keys can both appear
     * with nothing here choosing between them.
     */
    private List<ConfigListBean> configList;

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    public void setConfigList(List<ConfigListBean> configList) {
        this.configList = configList;
    }

    /**
     * Key and value are both plain strings; any number or flag held in itemVal has to be parsed by
     * the caller.
     */
    public static class ConfigListBean {
        private String itemKey;
        private String itemVal;

        public String getItemKey() {
            return itemKey;
        }

        public void setItemKey(String itemKey) {
            this.itemKey = itemKey;
        }

        public String getItemVal() {
            return itemVal;
        }

        public void setItemVal(String itemVal) {
            this.itemVal = itemVal;
        }
    }
}
