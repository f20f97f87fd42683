/*
 * Holds one gallery item with an id, image, note, title and int type, plus a selected flag that
 * starts false for every new instance.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class GalleryBean implements Serializable {
    public boolean selected = false;
    public String id;
    public String img;
    public String note;
    public String title;
    public int type;


}
