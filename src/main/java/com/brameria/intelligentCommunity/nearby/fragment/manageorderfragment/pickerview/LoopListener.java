/*
 * Callback that receives the index of the item a picker settles on.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

public interface LoopListener {
    void onItemSelect(int item);
}
