/*
 * Produces per-day power consumption from an encoded reply. DataReceive reads the outer status,
 * decodes the payload with the SecurityHandle and token given at construction, and parses it with
 * queryElecResponse for XPGApplianceApi.elecTotalDay days. When the outer code is 0 the payload's
 * error code and message replace it. A final code of -1 is then turned into an all-zero result
 * reported as success before receiveData is called.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.XPGApplianceApi;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.Elec;
import com.example.mideaoem.model.MessageInfo;
import com.example.mideaoem.model.QueryElecCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询耗电量
 * */
public abstract class QueryElecResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public QueryElecResponse(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {

		baseMessage = parser.IsSuccess(result);
		rawData = parser.decodeReturnData(result, builder, accessToken);
		MessageInfo messageInfo = parser.queryElecResponse(rawData,
				XPGApplianceApi.elecTotalDay);
		// This merge runs before the -1 check, so a payload error code of -1 also leads to the
		// zero-filled result.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}

		Log.d("rawData", rawData);
		Elec elec = (Elec) (parser.queryElecResponse(rawData,
				XPGApplianceApi.elecTotalDay)).getBeanInfo();

		// code -1: report zero consumption for every day and treat it as success
		if (baseMessage.getCode() == -1) {

			// With elecTotalDay of 3, for example, this yields cells with date keys 0, 1 and 2,
			// each valued 0.0.
			elec = new Elec();
			List<QueryElecCell> list = new ArrayList<QueryElecCell>();
			for (int i = 0; i < XPGApplianceApi.elecTotalDay; i++) {
				QueryElecCell eleccell = new QueryElecCell();
				eleccell.setDateKey(i);
				eleccell.setElecValue(0.0);
				list.add(eleccell);
			}
			elec.setCells(list);
			baseMessage.setCode(0);
		}

		if (elec != null) {
			for (int i = 0; i < elec.getCells().size(); i++) {
				Log.d("powerElec", i + "  " + elec.getCells().get(i));
			}
		}
		receiveData(baseMessage, elec);

	}

	public abstract void receiveData(BaseMessage baseMessage, Elec elec);
}
