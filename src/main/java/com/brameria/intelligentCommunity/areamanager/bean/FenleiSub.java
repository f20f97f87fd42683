package com.brameria.intelligentCommunity.areamanager.bean;

import com.brameria.intelligentCommunity.mine.bean.TagsSub;

/**
 * A child entry (tag) of a FenleiFather category: the same bean as mine.bean.TagsSub (addTime, id,
 * name, type, flag; equal by id), under the name the area-manager and neighbour screens use.
 */
public class FenleiSub extends TagsSub {
}
