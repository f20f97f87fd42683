/*
 * Holds id, name and img; CircleTypeListParser fills list and listtop with it.
 */
package com.brameria.intelligentCommunity.circle.bean;

public class CircleType 
{
	public String id;
	public String name;
	public String img;
}
