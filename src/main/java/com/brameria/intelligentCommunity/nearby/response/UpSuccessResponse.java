/*
 * Response that adds one integer gid to the BaseResponse fields.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class UpSuccessResponse extends BaseResponse{
    public int gid;
}
