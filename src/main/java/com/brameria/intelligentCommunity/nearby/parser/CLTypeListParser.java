/*
 * Parses a type list reply into a CLTypeListResponse by mapping resultdata.list to CLTypeList
 * entries and copying resultdata.img. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CLTypeList;
import com.brameria.intelligentCommunity.nearby.response.CLTypeListResponse;

public class CLTypeListParser extends BaseParser<CLTypeListResponse>
{
	@Override
	public CLTypeListResponse parse(String jsonData)
	{
		CLTypeListResponse con = null;
		try
		{
			con = new CLTypeListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			con.errCode = jsonObject.getIntValue("errCode");
			con.msg = jsonObject.getString("msg");
			JSONObject json = jsonObject.getJSONObject("resultdata");
			if (json != null)
			{
				// Runs before img is read, so a reply lacking list throws here and img stays unset
				// even when the reply carries it.
				con.typeList = JSON.parseArray(json.getJSONArray("list").toJSONString(), CLTypeList.class);
				// When the img key is absent, the field is left as the response was constructed.
				if(json.getString("img")!=null)
				{
					con.img = json.getString("img");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return con;
	}
}
