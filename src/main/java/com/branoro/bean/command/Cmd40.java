/*
 * Builds and parses the 25-byte 0x40 frame from a fixed set of one-byte beans. toBytes puts the
 * 0x40 tag in byte 0 and asks each bean for its byte in slots 1 to 23. It ends with a checksum
 * from Utils.getCRC over the first 24 bytes. getDeviceBean walks the same slots in the same order
 * and decodes each byte into the bean already held, so one Cmd40 keeps its beans across calls. The
 * constructor hands pmvBean the same sleepTimeBean instance this class holds.
 */
package com.branoro.bean.command;

import com.branoro.bean.CRCBean;
import com.branoro.bean.CleanerSpeedBean;
import com.branoro.bean.ComfortSleepTempBean11;
import com.branoro.bean.ComfortSleepTempBean12;
import com.branoro.bean.ComfortSleepTempBean13;
import com.branoro.bean.ComfortSleepTempBean14;
import com.branoro.bean.ComfortSleepTempBean15;
import com.branoro.bean.ComfortSleepTempBean16;
import com.branoro.bean.FrameBean;
import com.branoro.bean.HumBean;
import com.branoro.bean.ModeBean;
import com.branoro.bean.OnOffMinuteBean;
import com.branoro.bean.PMVBean;
import com.branoro.bean.SleepTimeBean;
import com.branoro.bean.SpecBean08;
import com.branoro.bean.SpecBean09;
import com.branoro.bean.SpecBean10;
import com.branoro.bean.SpecBean22;
import com.branoro.bean.SwingBean;
import com.branoro.bean.SwitchBean;
import com.branoro.bean.TempBean;
import com.branoro.bean.TimerOffBean;
import com.branoro.bean.TimerOnBean;
import com.branoro.bean.WindSpeedBean;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

public class Cmd40 extends DeviceBean {

    public SwitchBean switchBean = new SwitchBean();
    public ModeBean modeBean = new ModeBean();
    public WindSpeedBean windSpeedBean = new WindSpeedBean();
    public TimerOnBean timerOnBean = new TimerOnBean();
    public TimerOffBean timerOffBean = new TimerOffBean();
    public OnOffMinuteBean onOffMinuteBean = new OnOffMinuteBean();
    public SwingBean swingBean = new SwingBean();
    public SpecBean08 specBean08 = new SpecBean08();
    public SpecBean09 specBean09 = new SpecBean09();
    public SpecBean10 specBean10 = new SpecBean10();
    public ComfortSleepTempBean11 comfortSleepTempBean11 = new ComfortSleepTempBean11();
    public ComfortSleepTempBean12 comfortSleepTempBean12 = new ComfortSleepTempBean12();
    public ComfortSleepTempBean13 comfortSleepTempBean13 = new ComfortSleepTempBean13();
    public ComfortSleepTempBean14 comfortSleepTempBean14 = new ComfortSleepTempBean14();
    public ComfortSleepTempBean15 comfortSleepTempBean15 = new ComfortSleepTempBean15();
    public ComfortSleepTempBean16 comfortSleepTempBean16 = new ComfortSleepTempBean16();
    public SleepTimeBean sleepTimeBean = new SleepTimeBean();
    public PMVBean pmvBean = new PMVBean();
    /**
     * The constructor creates humBean through crcBean. toBytes and getDeviceBean call humBean
     * through frameBean directly, so those fields must not be left null.
     */
    public HumBean humBean;
    public CleanerSpeedBean clearnerSpeedBean;
    public TempBean tempBean;
    public SpecBean22 specBean22;
    public FrameBean frameBean;
    public CRCBean crcBean;

    public Cmd40() {
        // pmvBean gets the same SleepTimeBean instance that fills byte 17, so values decoded there
        // or set by a caller are visible through pmvBean too. Replacing either field afterwards
        // breaks that sharing.
        pmvBean.sleepTimeBean = sleepTimeBean;
        humBean = new HumBean();
        clearnerSpeedBean = new CleanerSpeedBean();
        tempBean = new TempBean();
        specBean22 = new SpecBean22();
        frameBean = new FrameBean();
        crcBean = new CRCBean();
    }

    @Override
    public int getByteLength() {
        // Must match the array size in toBytes, whose last index, 24, holds the checksum.
        return 25;
    }

    @Override
    public byte[] toBytes() {
        // Each bean's array index is its position in the frame. getDeviceBean repeats the same
        // mapping, so reordering one without the other swaps fields between beans.
        byte[] cmds = new byte[25];
        cmds[0] = (byte) 0x40;
        cmds[1] = switchBean.toByte();
        cmds[2] = modeBean.toByte();
        cmds[3] = windSpeedBean.toByte();
        cmds[4] = timerOnBean.toByte();
        cmds[5] = timerOffBean.toByte();
        cmds[6] = onOffMinuteBean.toByte();
        cmds[7] = swingBean.toByte();
        cmds[8] = specBean08.toByte();
        cmds[9] = specBean09.toByte();
        cmds[10] = specBean10.toByte();
        cmds[11] = comfortSleepTempBean11.toByte();
        cmds[12] = comfortSleepTempBean12.toByte();
        cmds[13] = comfortSleepTempBean13.toByte();
        cmds[14] = comfortSleepTempBean14.toByte();
        cmds[15] = comfortSleepTempBean15.toByte();
        cmds[16] = comfortSleepTempBean16.toByte();
        cmds[17] = sleepTimeBean.toByte();
        cmds[18] = pmvBean.toByte();
        cmds[19] = humBean.toByte();
        cmds[20] = clearnerSpeedBean.toByte();
        cmds[21] = tempBean.toByte();
        cmds[22] = specBean22.toByte();
        cmds[23] = frameBean.toByte();
        // Length 24 limits the checksum to bytes 0 to 23, leaving out its own slot, which is still
        // 0 at this point. Passing a clone means getCRC cannot alter the frame being returned.
        cmds[24] = (byte) Utils.getCRC(cmds.clone(), cmds.length - 1);
        return cmds;
    }

    @Override
    public Cmd40 getDeviceBean(byte[] bytes) {
        // Byte 0 (the tag) and byte 24 (the checksum) are neither read nor checked. The array
        // needs at least 24 elements; a shorter one throws ArrayIndexOutOfBoundsException after
        // the earlier beans have already been updated.
        switchBean.getBean(bytes[1]);
        modeBean.getBean(bytes[2]);
        windSpeedBean.getBean(bytes[3]);
        timerOnBean.getBean(bytes[4]);
        timerOffBean.getBean(bytes[5]);
        onOffMinuteBean.getBean(bytes[6]);
        swingBean.getBean(bytes[7]);
        specBean08.getBean(bytes[8]);
        specBean09.getBean(bytes[9]);
        specBean10.getBean(bytes[10]);
        comfortSleepTempBean11.getBean(bytes[11]);
        comfortSleepTempBean12.getBean(bytes[12]);
        comfortSleepTempBean13.getBean(bytes[13]);
        comfortSleepTempBean14.getBean(bytes[14]);
        comfortSleepTempBean15.getBean(bytes[15]);
        comfortSleepTempBean16.getBean(bytes[16]);
        sleepTimeBean.getBean(bytes[17]);
        pmvBean.getBean(bytes[18]);
        humBean.getBean(bytes[19]);
        clearnerSpeedBean.getBean(bytes[20]);
        tempBean.getBean(bytes[21]);
        specBean22.getBean(bytes[22]);
        frameBean.getBean(bytes[23]);
        // Returns this same object, whose beans now hold the decoded values; no new beans are
        // created.
        return this;
    }

    @Override
    public String toString() {
        return "Cmd40 [switchBean=" + switchBean + ", modeBean=" + modeBean + ", windSpeedBean=" + windSpeedBean
                + ", timerOnBean=" + timerOnBean + ", timerOffBean=" + timerOffBean + ", onOffMinuteBean="
                + onOffMinuteBean + ", swingBean=" + swingBean + ", specBean08=" + specBean08 + ", specBean09="
                + specBean09 + ", specBean10=" + specBean10 + ", comfortSleepTempBean11=" + comfortSleepTempBean11
                + ", comfortSleepTempBean12=" + comfortSleepTempBean12 + ", comfortSleepTempBean13="
                + comfortSleepTempBean13 + ", comfortSleepTempBean14=" + comfortSleepTempBean14
                + ", comfortSleepTempBean15=" + comfortSleepTempBean15 + ", comfortSleepTempBean16="
                + comfortSleepTempBean16 + ", sleepTimeBean=" + sleepTimeBean + ", pmvBean=" + pmvBean + ", humBean="
                + humBean + ", clearnerSpeedBean=" + clearnerSpeedBean + ", tempBean=" + tempBean + ", specBean22="
                + specBean22 + ", frameBean=" + frameBean + ", crcBean=" + crcBean + "]";
    }

}
