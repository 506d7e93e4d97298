/*
 * Declares the operations that query or command an appliance, given by its ApplianceInfo, each
 * reporting through its own response type. They cover device info, the 40 and 41 commands with a
 * device type byte, a KW form of 41, and the B0, B1 and B5 queries, with humidifier and
 * dehumidifier forms of B5. The device info query and both humidifier-family forms also take a
 * SharePerferenceInterface.
 */
package com.branoro.api;

import com.branoro.api.interfaces.CommandB0Response;
import com.branoro.api.interfaces.CommandB1Response;
import com.branoro.api.interfaces.CommandB5DeHumiResponse;
import com.branoro.api.interfaces.CommandB5HumiResponse;
import com.branoro.api.interfaces.CommandB5Response;
import com.branoro.api.interfaces.CommandC0Response;
import com.branoro.api.interfaces.QueryDeviceInfoResponse;
import com.branoro.api.interfaces.SharePerferenceInterface;
import com.branoro.api.model.ApplianceInfo;

/**
 * The device commands of an air conditioner, a humidifier and a dehumidifier.
 */
public interface BaseAirInterface {
    void queryDeviceInfo(ApplianceInfo info, SharePerferenceInterface handler, QueryDeviceInfoResponse responseHandler);

    /**
     * order carries the command bytes. Replies arrive through a CommandC0Response, as for both
     * transportCmd41 forms.
     */
    void transportCmd40(byte[] order, ApplianceInfo info, CommandC0Response responseHandler, byte deviceType);

    void transportCmd41(ApplianceInfo info, CommandC0Response responseHandler, byte deviceType);

    void transportCmd41ForKW(ApplianceInfo info, CommandC0Response responseHandler);

    void transportCmdB5(ApplianceInfo info, CommandB5Response responseHandler);

    void transportCmdB0(ApplianceInfo info, CommandB0Response responseHandler, int type);

    void transportCmdB1(ApplianceInfo info, CommandB1Response responseHandler);

    void transportCmdB5ForHumi(ApplianceInfo info, SharePerferenceInterface handler, CommandB5HumiResponse responseHandler);

    void transportCmdB5ForDeHumi(ApplianceInfo info, SharePerferenceInterface handler, CommandB5DeHumiResponse responseHandler);
}
