/*
 * Takes a humidifier's B5 reply (message, HumiFunctions, data string) or, through mSmartError, an
 * error code and message.
 */
package com.example.mideaoem.api.response.humidification;

import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.HumiFunctions;

public interface HumiB5ResponseHandler {
    void getHumiFuncs(BaseMessage baseMessage, HumiFunctions funcs, String dataString);

    void mSmartError(int code, String message);
}
