/*
 * Supplies label lists for the date picker wheels; each call builds a fresh list of twelve
 * entries.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择器的数据
 */
public class DatePackerUtil {

    /** "1月" 到 "12月" */
    public static List<String> getBirthMonthList() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(i + "月");
        }
        return list;
    }
}
