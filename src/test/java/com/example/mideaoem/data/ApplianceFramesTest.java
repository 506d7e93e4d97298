/*
 * Encodes command frames with the app's data-body factories and feeds them to an Appliance object,
 * which applies them and answers; the answers are then decoded with the matching response parsers.
 * Covered are the air conditioner's set and status query, timers and flags through the old C0
 * decoder, the 0x40 command, B5 capability answers, the humidifier and dehumidifier controls, the
 * fixed query frames' CRC and checksum, and the power counter query. FactoryDataBody keeps a
 * protocol byte in static state, set by updateProtocol and setProtocol and read by getProtocol and
 * addHead.
 */
package com.example.mideaoem.data;

import android.app.Application;

import com.branoro.api.command.C1Status;
import com.branoro.bean.command.Cmd40;
import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiRequest;
import com.example.mideaoem.data.dehumidificator.DeHumidification;
import com.example.mideaoem.data.humidification.DataBodyHumiRequest;
import com.example.mideaoem.data.humidification.Humidification;
import com.example.mideaoem.model.CmdB5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.Appliance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The frames the device screens build and read, against the stand-in appliance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplianceFramesTest {

    @Test
    public void setFrameChangesTheAirConditionerAndItsC0ParsesBack() {
        Appliance ac = new Appliance();
        DeviceStatus wanted = new DeviceStatus();
        wanted.powerStatus = 1;
        wanted.mode = 4;
        wanted.setTemperature = 22;
        wanted.fanSpeed = 60;
        // createFactoryDataBody(64) gives the set body that takes its fields from a DeviceStatus.
        FactoryDataBody set = FactoryDataBody.createFactoryDataBody(64);
        set.setDataBodyStatus(wanted);
        // Records protocol 3 in FactoryDataBody's static state, which getProtocol returns below.
        set.updateProtocol((byte) 3);

        byte[] reply = ac.answer(set.toBytes());

        assertTrue(ac.power);
        assertEquals(4, ac.mode);
        assertEquals(22, ac.temperature);
        // cmdResponse(0) parses the air conditioner's status answer back into a DeviceStatus.
        DeviceStatus got = (DeviceStatus) FactoryDataBody.cmdResponse(0).toObject(reply);
        assertEquals(1, got.powerStatus);
        assertEquals(4, got.mode);
        assertEquals(22, got.setTemperature);
        assertEquals(60, got.fanSpeed);
        assertEquals(3, FactoryDataBody.getProtocol());
        // the screens' status query answers the same state
        got = (DeviceStatus) FactoryDataBody.cmdResponse(0).toObject(ac.answer(FactoryDataBody.createQueryRequest().toBytes()));
        assertEquals(22, got.setTemperature);
    }

    /** Timer minutes, split at 15, the save bit and the cosy-sleep bit of a set frame read back through the C0 decoder. */
    @Test
    public void setFrameTimersAndSaveReadBack() {
        DeviceStatus wanted = new DeviceStatus();
        wanted.powerStatus = 1;
        wanted.timer_on = 1;
        wanted.timer_on_hour = 1;
        wanted.timer_on_min = 40;
        wanted.timer_off = 1;
        wanted.timer_off_hour = 2;
        wanted.timer_off_min = 20;
        wanted.save = 1;
        FactoryDataBody set = FactoryDataBody.createFactoryDataBody(64);
        set.setDataBodyStatus(wanted);
        ((DataBodyDevOld) set).changeCosySleep = 1;
        // The set frame is parsed by the C0 decoder with no appliance involved; 1 h 40 and 2 h 20
        // must come back with minutes 40 and 20, and sleepFunc stays 0.
        DeviceStatus got = (DeviceStatus) new DataResponseOld().toObject(set.toBytes());
        assertEquals(40, got.timer_on_min);
        assertEquals(20, got.timer_off_min);
        assertEquals(1, got.save);
        assertEquals(1, got.changeCosySleep);
        assertEquals(0, got.sleepFunc);
    }

    /** A 0x40 frame built twice, as when it is resent, differs only in its sequence number, and reads back its temperatures and PMV. */
    @Test
    public void cmd40FrameIsStableAndReadsBack() {
        Cmd40 set = new Cmd40();
        set.tempBean.temp = 24.5f;
        set.pmvBean.temp = 26;
        set.pmvBean.pmv = 1.5f;
        byte[] frame = set.toBytes();
        // Only the first 23 bytes are compared, since the sequence number lies beyond them.
        assertArrayEquals(Arrays.copyOf(frame, 23), Arrays.copyOf(set.toBytes(), 23));
        Cmd40 got = new Cmd40().getDeviceBean(frame);
        // A delta of 0 is used because 24.5 and 1.5 are exact in float.
        assertEquals(24.5f, got.tempBean.temp, 0);
        assertEquals(26, got.pmvBean.temp);
        assertEquals(1.5f, got.pmvBean.pmv, 0);
    }

    @Test
    public void b5AnswerFillsCapabilities() {
        Appliance ac = new Appliance();
        ac.capabilities.put(0x14, 3); // cool only
        ac.capabilities.put(0x15, 2); // no swing

        // The B5 query goes through the appliance, and its answer is decoded into capability
        // flags.
        CmdB5 b5 = (CmdB5) new CmdB5().getDeviceBean(ac.answer(FactoryDataBody.createQueryB5Request().toBytes()));

        assertTrue(b5.cool);
        assertFalse(b5.hot);
        assertFalse(b5.auto);
        // eco reads true even though no capability entry was stored for it.
        assertTrue(b5.eco);
        assertFalse(b5.updownFan);
        assertFalse(b5.leftrightFan);
    }

    @Test
    public void humidifierAndDehumidifierControlRoundTripThroughFcCon() {
        Appliance humidifier = new Appliance(Appliance.HUMI);
        DataBodyHumiRequest humi = (DataBodyHumiRequest) FactoryDataBody.cmdRequest(2);
        humi.powerMode = 1;
        humi.setMode = 2;
        humi.windSpeed = 80;
        humi.humidity_set = 60;
        humi.isDisplay = false;

        byte[] reply = humidifier.answer(humi.toBytes());

        // Byte 10 starts the body, as the fixed-frame test below slices it, and the answer has
        // 0xC8 there.
        assertEquals((byte) 0xC8, reply[10]);
        assertEquals(2, humidifier.humiMode);
        Humidification h = (Humidification) FactoryDataBody.cmdResponse(2).toObject(reply);
        assertEquals(1, h.powerMode);
        assertEquals(80, h.windSpeed);
        assertEquals(60, h.humidity_set);
        // The humidity was never set, so 45 is the value the humidifier Appliance reports on its
        // own.
        assertEquals(45, h.humidity);
        assertFalse(h.isDisplay);

        Appliance dehumidifier = new Appliance(Appliance.DEHUMI);
        DataBodyDeHumiRequest dehumi = (DataBodyDeHumiRequest) FactoryDataBody.cmdRequest(1);
        dehumi.powerMode = 1;
        dehumi.setMode = 1;
        dehumi.windSpeed = 60;
        dehumi.humidity_set = 55;
        dehumi.humidity_dot_set = 5;
        dehumi.ionSetSwitch = 1;
        dehumi.isDisplay = true;
        // A tank level of 100 makes tankShow true in the answer.
        dehumidifier.tankLevel = 100;

        DeHumidification d = (DeHumidification) FactoryDataBody.cmdResponse(1).toObject(dehumidifier.answer(dehumi.toBytes()));

        assertEquals(1, d.setMode);
        assertEquals(60, d.windSpeed);
        assertEquals(55, d.humidity_set);
        assertEquals(1, d.ionSetSwitch);
        assertTrue(d.tankShow);
        // the status query reads the same state back
        d = (DeHumidification) FactoryDataBody.cmdResponse(1).toObject(dehumidifier.answer(FactoryDataBody.queryRequest(1).toBytes()));
        assertEquals(55, d.humidity_set);
    }

    @Test
    public void fixedQueryFramesCarryTheComputedCrcAndChecksum() {
        for (byte[] fixed : new byte[][]{FactoryDataBody.createQueryRequest().toBytes(),
                com.branoro.api.command.FactoryDataBody.queryKWRequest().toBytes()}) {
            // The body runs from byte 10 to the byte before the last one; the last byte of the
            // frame is left out as the checksum.
            byte[] body = Arrays.copyOfRange(fixed, 10, fixed.length - 1);

            // The body's own last byte must equal the CRC computed over the bytes before it.
            assertEquals(body[body.length - 1], (byte) FactoryDataBody.getCRC(body, body.length - 1));
            // addHead reads the protocol from static state, so it is first set from byte 8 of the
            // frame; rebuilding the head must then give the same frame, checksum included.
            FactoryDataBody.setProtocol(fixed[8]);
            assertArrayEquals(fixed, FactoryDataBody.addHead(body, (byte) 0xAC, true));
        }
    }

    @Test
    public void powerQueryReadsTheEnergyCounter() {
        Appliance ac = new Appliance();
        ac.energy = 12.34;

        byte[] reply = ac.answer(com.branoro.api.command.FactoryDataBody.queryKWRequest().toBytes());

        C1Status c1 = (C1Status) com.branoro.api.command.FactoryDataBody.cmdC1Request().toObject(reply);
        // An energy of 12.34 comes back as the string 12.3400, with four decimal places.
        assertEquals("12.3400", c1.strNum);
    }
}
