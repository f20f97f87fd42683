/*
 * Describes one selectable icon style by kind, a selectability flag, a description and an image,
 * with identity based on the image alone.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

//节日图标
public class FestivalIcon implements Serializable {
    //10-社会公共样式,20-个性公共样式,30-节日样式,40-专用样式
    public String kind;
    //能否选择
    public String isdefault;
    //描述内容
    public String desc;
    //图片样式
    public String img;

    public FestivalIcon() {
    }

    /**
     * Compares only img, so two icons with the same image but a different kind or desc are equal,
     * and two icons with null images also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FestivalIcon)) return false;

        FestivalIcon that = (FestivalIcon) o;

        return !(img != null ? !img.equals(that.img) : that.img != null);

    }

    @Override
    public int hashCode() {
        // Hashes img alone and uses 0 for null, which stays consistent with equals.
        return img != null ? img.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FestivalIcon{" +
                "kind='" + kind + '\'' +
                ", isdefault='" + isdefault + '\'' +
                ", desc='" + desc + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
