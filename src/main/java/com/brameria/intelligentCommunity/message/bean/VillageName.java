/*
 * Wraps a single name string, vname, so it can be serialized.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class VillageName implements Serializable {
	public String vname;
	
}
