/*
 * Serializable closing-reason option that pairs a dictionary code and display name with reasonId
 * and the free text kept in context.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class CloseReason  implements Serializable  {

	public int dictItemCode; //关闭理由的Id
	public String dictItemName; //关闭理由
	public int reasonId; //当选择其他，关闭理由列表中为3，就需要EditText去填写，并把字符串传入到context中
	public String context;
	
	@Override
	public String toString() {
		return "CloseReason [dictItemCode=" + dictItemCode + ", dictItemName=" + dictItemName
				+ ", reasonId=" + reasonId + ", context=" + context + "]";
	}
	
}
