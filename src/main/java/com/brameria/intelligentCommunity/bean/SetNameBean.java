/*
 * Holds only the name the server sends back, which stays null if the reply has none.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of settingName.
 */
public class SetNameBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
