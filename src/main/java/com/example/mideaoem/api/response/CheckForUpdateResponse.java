package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.VersionInfo;

import java.util.List;

/**
 * Parses the server reply and hands the status and the app versions to the subclass.
 */
public abstract class CheckForUpdateResponse implements ResponseHandler {

	protected JsonParser parser = JsonParser.getInstance();

	@Override
	public void DataReceive(String result) {
		BaseMessage baseMessage = parser.IsSuccess(result);
		// Runs whatever the status is. The list is whatever Checkforupdate parsed, cast without a
		// check.
		getVersionList(baseMessage, (List<VersionInfo>) parser.Checkforupdate(result).getBeanInfo());
	}

	public abstract void getVersionList(BaseMessage baseMessage, List<VersionInfo> list);
}
