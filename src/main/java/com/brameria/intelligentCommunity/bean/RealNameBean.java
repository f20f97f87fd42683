package com.brameria.intelligentCommunity.bean;

/**
 * Reply of queryrealname: the user's real name.
 */
public class RealNameBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
