/*
 * Empty marker interface in the base package; declares no methods.
 */
package com.brameria.intelligentCommunity.base;

public interface BaseControl {
}
