/*
 * Holds one user's profile fields. The JSON sample above the class shows the expected keys, and
 * they match the field names one for one. toString prints all ten fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

//[{"captcha":"0",
//        "intitime":"2016-00-00",
//        "username":"",
//        "contryCode":"+86",
//        "location":"",
//        "mobile":"",
//        "pwd":"",
//        "signature":"",
//        "avatar":"",
//        "sex":0}]


public class UserList implements Serializable{
    /**
     * captcha is a String, and the sample gives it as the quoted text "0".
     */
    public String captcha;
    public String intitime;
    public String username;
    public String contryCode;
    public String location;
    public String mobile;
    public String pwd;
    public String signature;
    public String avatar;
    /**
     * sex is the only numeric field, which matches the unquoted 0 in the sample.
     */
    public int sex;
    @Override
    public String toString() {
        return "UserList [captcha=" + captcha + ", intitime=" + intitime + ", username=" + username + ", contryCode="
                + contryCode + ", location=" + location + ", mobile=" + mobile + ", pwd=" + pwd + ", signature="
                + signature + ", avatar=" + avatar + ", sex=" + sex + "]";
    }
}
