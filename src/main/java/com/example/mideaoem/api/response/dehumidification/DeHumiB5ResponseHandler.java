/*
 * Takes a dehumidifier's B5 reply (message, DeHumiFunctions, data string) or, through mSmartError,
 * an error code and message.
 */
package com.example.mideaoem.api.response.dehumidification;

import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.DeHumiFunctions;

public interface DeHumiB5ResponseHandler {
    void getDeHumiFuncs(BaseMessage baseMessage, DeHumiFunctions funcs, String dataString);

    void mSmartError(int code, String message);
}
