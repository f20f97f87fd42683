package com.brameria.intelligentCommunity.interfaces;

/**
 * Fired by a password view when input starts.
 */
public interface OnPasswordInputStart {

    void inputStart();
}
