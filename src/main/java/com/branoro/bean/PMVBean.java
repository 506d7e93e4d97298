/*
 * Converts a PMV value and a temperature into one byte and back. For encoding, the linked
 * sleepTimeBean chooses the table: when its pmv flag is set the value is looked up in trueMap,
 * giving codes 8 to 13, and otherwise in falseMap, giving codes 0 to 7. Decoding goes through map,
 * which returns the same magnitude for both halves, so it does not recover that flag.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * PMV对象
 */
public class PMVBean extends BaseBean {
    /**
     * SleepTimeBean对象
     */
    public SleepTimeBean sleepTimeBean;
    /**
     * PMV值
     */
    public float pmv = 100f;
    public int temp;
    /**
     * 匹对数组
     */
    private static final Map<Integer, Float> map = new HashMap<Integer, Float>();
    private static final Map<Float, Integer> trueMap = new HashMap<Float, Integer>();
    private static final Map<Float, Integer> falseMap = new HashMap<Float, Integer>();

    static {
        map.put(0, 100f);
        map.put(1, 3f);
        map.put(2, 2.5f);
        map.put(3, 2f);
        map.put(4, 1.5f);
        map.put(5, 1f);
        map.put(6, 0.5f);
        map.put(7, 0f);
        map.put(8, 0.5f);
        map.put(9, 1f);
        map.put(10, 1.5f);
        map.put(11, 2f);
        map.put(12, 2.5f);
        map.put(13, 3f);

        falseMap.put(100f, 0);
        falseMap.put(3f, 1);
        falseMap.put(2.5f, 2);
        falseMap.put(2f, 3);
        falseMap.put(1.5f, 4);
        falseMap.put(1f, 5);
        falseMap.put(0.5f, 6);
        falseMap.put(0f, 7);
        trueMap.put(0.5f, 8);
        trueMap.put(1f, 9);
        trueMap.put(1.5f, 10);
        trueMap.put(2f, 11);
        trueMap.put(2.5f, 12);
        trueMap.put(3f, 13);
    }

    @Override
    public byte toByte() {
        int pmvInt;
        if (sleepTimeBean.pmv) {
            // sleepTimeBean must be set, and pmv must be a key of the chosen table. 1.5 encodes as
            // 10 here and as 4 in falseMap; a value missing from the table makes get return null,
            // and the unboxing then throws.
            pmvInt = trueMap.get(pmv);
        } else {
            pmvInt = falseMap.get(pmv);
        }
        int tempInt = temp;
        if (tempInt != 0) {
            // For example, 26 goes out as 14.
            tempInt = tempInt - 12;
        }
        return ByteUtils.encode("AAABBBBB", pmvInt, tempInt, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public PMVBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAABBBBB", byteNum);
        // A zero field leaves temp at its previous value, while a field of 14 decodes to 26.
        if (funInts[1] != 0) {
            temp = 12 + funInts[1];
        }
        pmv = map.get(funInts[0]);
        return this;
    }

    @Override
    public String toString() {
        return "PMVBean [sleepTimeBean=" + sleepTimeBean + ", pmv=" + pmv
                + ", temp=" + temp + "]";
    }
}
