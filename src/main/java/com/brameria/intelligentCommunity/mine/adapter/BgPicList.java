/*
 * Serializable pair of image strings for one background choice: the small one is drawn as the
 * thumbnail and the big one identifies the selection.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import java.io.Serializable;

public class BgPicList implements Serializable {
    public String big_img;
    public String small_img;
    @Override
    public String toString() {
        return "BgPicList{" +
                "big_img='" + big_img + '\'' +
                ", small_img='" + small_img + '\'' +
                '}';
    }
}
