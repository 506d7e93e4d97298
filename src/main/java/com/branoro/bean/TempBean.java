package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class TempBean extends BaseBean {

    public boolean eightHot;
    public boolean twoControl;
    public float temp;
    private boolean tempDot;

    @Override
    public byte toByte() {
        // Division leaves a ratio above 1 only when temp has a fraction, e.g. 24.5 / 24 gives
        // about 1.02, so tempDot is set; 24.0 gives exactly 1 and leaves it clear.
        tempDot = temp / (int) temp > 1.0f;
        // Zero is sent as zero; any other temperature goes out offset by 12, e.g. 24 becomes 12.
        float tempSent = temp;
        if (tempSent != 0) {
            tempSent -= 12;
        }
        return ByteUtils.encode("ABCCCCCD", Utils.parseBoolean2Byte(eightHot), Utils.parseBoolean2Byte(twoControl), (int) tempSent, Utils.parseBoolean2Byte(tempDot), 0, 0, 0, 0);
    }

    @Override
    public TempBean getBean(byte byteNum) {
        int[] nums = ByteUtils.decode("ABCCCCCD", byteNum);
        eightHot = nums[0] == 1;
        twoControl = nums[1] == 1;
        tempDot = nums[3] == 1;
        // A raw value of 0 leaves temp as it was; otherwise 12 is added back and half a degree is
        // added when tempDot is set, e.g. 12 with tempDot gives 24.5.
        if (nums[2] != 0) {
            temp = (float) (nums[2] + 12 + (tempDot ? 0.5 : 0));
        }

        return this;
    }

    @Override
    public String toString() {
        return "TempBean [eightHot=" + eightHot + ", twoControl=" + twoControl + ", temp=" + temp + ", tempDot="
                + tempDot + "]";
    }

}
