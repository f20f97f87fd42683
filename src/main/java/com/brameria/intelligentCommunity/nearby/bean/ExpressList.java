/*
 * Wraps a tracking query response as a Showapiresbody body, an int result code and an error
 * string, and prints the body through its own toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ExpressList implements Serializable {
    public Showapiresbody showapi_res_body;

    public int showapi_res_code;

    public String showapi_res_error;

    @Override
    public String toString() {
        return "ExpressList{" +
                "showapi_res_body=" + showapi_res_body +
                ", showapi_res_code=" + showapi_res_code +
                ", showapi_res_error='" + showapi_res_error + '\'' +
                '}';
    }
}
