/*
 * Assembles the 22-byte 0x41 frame: the 0x41 tag, a byte from cmd41One, eighteen raw bytes from
 * the line fields, a byte from frameBean and a trailing checksum. Unlike Cmd40, the middle bytes
 * are not encoded by beans, so callers set the line fields directly before calling toBytes.
 */
package com.branoro.bean.command;

import com.branoro.bean.Cmd41One;
import com.branoro.bean.FrameBean;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

public class Cmd41 extends DeviceBean {

    // Raw bytes 2..19 of the 0x41 frame, written as-is by toBytes()
    public byte lineTwo = 0;
    /**
     * As a byte, -1 has all eight bits set, so bytes 3 and 5 go out as 0xFF unless changed.
     */
    public byte lineThree = -1;
    public byte lineFour = 0;
    public byte lineFive = -1;
    public byte lineSix = 0;
    public byte lineSeven = 0;
    public byte lineEight = 0;
    public byte lineNine = 0;
    public byte lineTen = 0;
    public byte lineEleven = 0;
    public byte lineTwelve = 0;
    public byte lineThirteen = 0;
    public byte lineFourteen = 0;
    public byte lineFifteen = 0;
    public byte lineSixteen = 0;
    public byte lineSeventeen = 0;
    public byte lineEighteen = 0;
    public byte lineNineteen = 0;
    public Cmd41One cmd41One = new Cmd41One();
    public FrameBean frameBean = new FrameBean();
    public byte command;
    public byte crcBean;

    @Override
    public byte[] toBytes() {
        byte[] cmds = new byte[22];
        cmds[0] = (byte) 0x41;
        cmds[1] = cmd41One.toByte();
        cmds[2] = lineTwo;
        cmds[3] = lineThree;
        cmds[4] = lineFour;
        cmds[5] = lineFive;
        cmds[6] = lineSix;
        cmds[7] = lineSeven;
        cmds[8] = lineEight;
        cmds[9] = lineNine;
        cmds[10] = lineTen;
        cmds[11] = lineEleven;
        cmds[12] = lineTwelve;
        cmds[13] = lineThirteen;
        cmds[14] = lineFourteen;
        cmds[15] = lineFifteen;
        cmds[16] = lineSixteen;
        cmds[17] = lineSeventeen;
        cmds[18] = lineEighteen;
        cmds[19] = lineNineteen;
        cmds[20] = frameBean.toByte();
        // The checksum covers bytes 0 to 20 only. It is computed on a copy, so getCRC cannot
        // change the frame being returned.
        cmds[21] = (byte) Utils.getCRC(cmds.clone(), cmds.length - 1);
        return cmds;
    }

    @Override
    public Cmd41 getDeviceBean(byte[] bytes) {
        return null;
    }
}
