package com.example.mideaoem.api.messagemanager;

import com.example.mideaoem.api.BaseAPI;
import com.example.mideaoem.api.handler.MessageManagerHandler;
import com.example.mideaoem.api.security.SecurityBuilder;
import com.example.mideaoem.data.FactoryDataBody;

/**
 * Writes a device frame as the text of a transparent send ("aa,20,ac,..."), encrypted with the
 * session's key.
 */
public class MsgManager implements MessageManagerHandler {

    @Override
    public String encryptString(byte[] order, String applianceId, String accessToken) {
        // The frame goes out as comma-separated hex text ("aa,20,ac,") and is encrypted after
        // that, not as raw bytes.
        return SecurityBuilder.getInstance().Encrypt(FactoryDataBody.printHexString(order), BaseAPI.appKey, accessToken);
    }
}
