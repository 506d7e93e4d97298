/*
 * Decodes device reply frames and delivers the results to subclasses on the Android main thread.
 * onSuccess and onFailure may be called from any thread. Each one fills a Message, marking arg1 as
 * SUCCESS or ERROR, and posts it to a Handler on the main looper, which calls onUISuccess or
 * onUIFailure. onSuccess picks a decoder from byte 10 of the frame, and for some values also from
 * byte 2. For status frames it also stores the result through BusinessApi and records byte 8 as
 * the protocol in FactoryDataBody.
 */
package com.branoro.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.branoro.api.command.B0Status;
import com.branoro.api.command.B1Status;
import com.branoro.api.command.C1Status;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.HumiFunctions;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.humidificator.Humidification;
import com.branoro.bean.command.CmdB5;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class UICallback {
    /**
     * These values travel in Message.arg1, and handleMessage ignores any other value.
     */
    private static final int ERROR = 100;
    private static final int SUCCESS = 101;

    /**
     * Because the handler is bound to the main looper, the UI callbacks run on the main thread
     * whichever thread created this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case ERROR:
                    MSmartErrorMessage errorMessage = (MSmartErrorMessage) msg.obj;
                    // The error code and text are repacked into a plain map under the keys
                    // errorCode and errorMsg.
                    Map<String, Object> errorMap = new HashMap<>();
                    errorMap.put("errorCode", errorMessage.getErrorCode());
                    errorMap.put("errorMsg", errorMessage.getErrorMessage());
                    onUIFailure(errorMap);
                    break;
                case SUCCESS:
                    // msg.obj is null when onSuccess matched no case, so subclasses must accept
                    // null.
                    onUISuccess(msg.obj);
                    break;
            }
        }
    };

    public abstract void onUISuccess(Object result);

    public abstract void onUIFailure(Map<String, Object> errorMessage);

    public void onFailure(MSmartErrorMessage mSmartErrorMessage) {
        // obtainMessage takes a pooled Message already targeted at this handler, so sendToTarget
        // needs no further setup.
        Message msg = handler.obtainMessage();
        msg.arg1 = ERROR;
        msg.obj = mSmartErrorMessage;
        msg.sendToTarget();
        Log.i("li_y","receive error - errorCode : " + mSmartErrorMessage.getErrorCode() + " errorMsg : " + mSmartErrorMessage.getErrorMessage());
    }



    public void onSuccess(byte[] beanBytes) {
        Message msg = handler.obtainMessage();
        msg.arg1 = SUCCESS;
        Log.i("yun", "receive :" + Arrays.toString(Utils.parseBytes2HexStr(beanBytes)));
        // beanBytes must hold at least 11 bytes, or reading index 10 throws before anything is
        // posted.
        byte protocol = beanBytes[10];
        byte type = beanBytes[2];
        switch (protocol) {
            // Bytes 0xA0 and 0xA1 both decode as a DeviceStatus for device type 0xAC, using
            // response variants 0 and 1. Byte 8 becomes the status protocol, and the status is
            // stored through BusinessApi.setDeviceStatus before posting.
            case (byte) 0xA0:
                DeviceStatus status ;
                status = (DeviceStatus) FactoryDataBody.cmdResponse((byte)0xAC,0).toObject(beanBytes);
                status.protocol = beanBytes[8];
                FactoryDataBody.setProtocol(beanBytes[8]);
                BusinessApi.setDeviceStatus(status);
                msg.obj = status;
                break;
            case (byte) 0xA1:
                DeviceStatus status1;
                status1 = (DeviceStatus) FactoryDataBody.cmdResponse((byte)0xAC,1).toObject(beanBytes);
                status1.protocol = beanBytes[8];
                FactoryDataBody.setProtocol(beanBytes[8]);
                BusinessApi.setDeviceStatus(status1);
                msg.obj = status1;
                break;
            case (byte) 0xB0:
                // The empty instance only serves to call getB0Status, which builds and returns a
                // fresh object.
                B0Status cmdb0 = new B0Status();
                cmdb0 = cmdb0.getB0Status(beanBytes);
                msg.obj = cmdb0;
                break;
            case (byte) 0xB1:
                B1Status cmdb1= new B1Status();
                cmdb1 = cmdb1.getB1Status(beanBytes);
                msg.obj = cmdb1;
                break;
            // For 0xC0, byte 2 picks the decoder: 0xAC, 0xA1 or 0xFD, each with response variant
            // 2. Any other byte 2 leaves msg.obj null.
            case (byte) 0xC0:
                switch (type){
                    case (byte) 0xAC:
                        DeviceStatus status5 = (DeviceStatus) FactoryDataBody.cmdResponse((byte)0xAC,2).toObject(beanBytes);
                        status5.protocol = beanBytes[8];
                        FactoryDataBody.setProtocol(beanBytes[8]);
                        BusinessApi.setDeviceStatus(status5);
                        msg.obj = status5;
                        break;
                    case (byte) 0xA1://除湿机
                        DeHumidification deHumiNotify = (DeHumidification) FactoryDataBody.cmdResponse((byte)0xA1,2).toObject(beanBytes);
                        FactoryDataBody.setProtocol(beanBytes[8]);
                        BusinessApi.setDeHumidification(deHumiNotify);
                        msg.obj = deHumiNotify;
                        break;
                    case (byte) 0xFD://加湿器
                        Humidification humiNotify = (Humidification) FactoryDataBody.cmdResponse((byte)0xFD,2).toObject(beanBytes);
                        FactoryDataBody.setProtocol(beanBytes[8]);
                        BusinessApi.setHumidification(humiNotify);
                        msg.obj = humiNotify;
                        break;
                    default:

                        break;

                }

                break;
            case (byte) 0xC1:
                C1Status c1status;
               // 0xC1 decodes through the C1 request body whatever byte 2 holds.
               c1status =  (C1Status) FactoryDataBody.cmdC1Request().toObject(beanBytes);
               msg.obj = c1status;
                break;
            // 0xC8 decodes 0xA1 and 0xFD like 0xC0 but does not update the protocol in
            // FactoryDataBody. Type 0xAC and others leave msg.obj null.
            case (byte) 0xC8:
                switch (type){
                    case (byte) 0xA1://除湿机
                        DeHumidification deHumiNotify = (DeHumidification) FactoryDataBody.cmdResponse((byte)0xA1,2).toObject(beanBytes);
                        BusinessApi.setDeHumidification(deHumiNotify);
                        msg.obj = deHumiNotify;
                        break;
                    case (byte) 0xFD://加湿器
                        Humidification humiNotify = (Humidification) FactoryDataBody.cmdResponse((byte)0xFD,2).toObject(beanBytes);
                        BusinessApi.setHumidification(humiNotify);
                        msg.obj = humiNotify;
                        break;


                }
                break;
            // 0xB5 builds a feature bean chosen by byte 2 through that bean's getDeviceBean, and
            // other types post null.
            case (byte) 0xB5:
                switch (type){
                    case (byte) 0xAC:
                        CmdB5 cmdb5 = new CmdB5();
                        CmdB5 cmdb5Result = (CmdB5) cmdb5.getDeviceBean(beanBytes);
                        msg.obj = cmdb5Result;
                        break;
                    case (byte) 0xFD://加湿器
                        HumiFunctions bean3 = new HumiFunctions();
                        HumiFunctions humiResult = (HumiFunctions) bean3.getDeviceBean(beanBytes);
                        msg.obj = humiResult;
                        break;
                    case (byte) 0xA1://除湿机
                        DeHumiFunctions bean4 =  new DeHumiFunctions();
                        DeHumiFunctions deHumiResult = (DeHumiFunctions) bean4.getDeviceBean(beanBytes);
                        msg.obj = deHumiResult;

                        break;



                }


        }

        // The message is sent even when no case matched, so onUISuccess then receives null.
        msg.sendToTarget();
    }
}
