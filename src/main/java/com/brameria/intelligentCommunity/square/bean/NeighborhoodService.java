/*
 * Holds two integer flags, isService and status, which NeighborhoodServiceParser maps from the
 * resultdata object.
 */
package com.brameria.intelligentCommunity.square.bean;

import java.io.Serializable;

/**
 * 邻里互助
 * 
 * 
 */
public class NeighborhoodService implements Serializable{
	
	public int isService;
	public int status;

	@Override
	public String toString() {
		return "NeighborhoodService [isService=" + isService + ", status="
				+ status + "]";
	}

	
}
