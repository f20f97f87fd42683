package com.brameria.intelligentCommunity;

public interface OnClie2 {
    void onClin(String str);


}
