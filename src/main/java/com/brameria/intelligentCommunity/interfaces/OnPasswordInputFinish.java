package com.brameria.intelligentCommunity.interfaces;

/**
 * Fired by a password view when every digit has been entered.
 */
public interface OnPasswordInputFinish {

    void inputFinish(String password);
}
