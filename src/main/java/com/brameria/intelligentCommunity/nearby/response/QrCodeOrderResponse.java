/*
 * Carries one QrCodeOrder under the field groupBuy; toString prints it through the bean's own
 * toString.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.QrCodeOrder;

public class QrCodeOrderResponse extends BaseResponse {

	public QrCodeOrder groupBuy;

	@Override
	public String toString() {
		return "QrCodeOrderResponse [groupBuy=" + groupBuy + "]";
	}

}
