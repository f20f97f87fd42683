/*
 * Response with only the inherited status fields, filled by StateParser.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class StateResponse extends BaseResponse {

}
