/*
 * Pairs a name with an int count that reads 0 until set; toString prints both.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Settled implements Serializable {
	public String name;
	public int count;
	
	@Override
	public String toString() {
		return "Settled [name=" + name + ", count=" + count + "]";
	}

}
