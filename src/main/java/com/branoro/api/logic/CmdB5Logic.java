/*
 * Maps a device serial number to the feature flags of a CmdB5 by reading the product model code at
 * characters 3 to 10. hasTargetSN says whether that code is one of six known models. getFuncs,
 * called directly or through getFuncsViaSN, sets the flags for those models. Each CmdB5Logic owns
 * one CmdB5, which getFuncs changes in place and returns.
 */
package com.branoro.api.logic;

import android.util.Log;

import com.branoro.bean.command.CmdB5;

public class CmdB5Logic {
    /**
     * Flags that a matched case does not assign keep the values this CmdB5 already holds, and so
     * do all flags for an unknown model.
     */
    CmdB5 funcs = new CmdB5();
    String SN;

    /**
     * @param SN 设备SN
     *
     */
    public CmdB5Logic(String SN) {
        this.SN = SN;
    }

    /**
     * @return true 如果SN中的产品型号代码属于已覆写的机型
     */
    static public boolean hasTargetSN(String SN){
        // value stays 0 when the serial is null, shorter than 11 characters or has a non-numeric
        // code; 0 falls to default and returns false.
        int value = 0;
        try {
            // substring(3, 11) yields 8 characters, so a code of "09000010" parses to 9000010 and
            // matches one of the 7-digit cases.
            String changPinXingHaoDaiMa = SN.substring(3, 11);
            value = Integer.parseInt(changPinXingHaoDaiMa);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (value) {
            case 40000010:
            case 40000020:
            case 80000010:
            case 80000020:
            case 9000010:
            case 9000020:
                return true;
            default:
                return  false;
        }
    }

    /**
     * 根据SN中的产品型号代码设置功能
     * > 已覆写产品包含：40000010,40000020,80000010,80000020,9000010,9000020
     *
     * @return 功能集合
     */
    public CmdB5 getFuncs() {
        // Parses the same way as hasTargetSN; on any exception value stays 0 and the default
        // branch leaves funcs as it was.
        int value = 0;
        try {
            String changPinXingHaoDaiMa = SN.substring(3, 11);
            Log.d("CurrItem", "value = " + value +"   "+changPinXingHaoDaiMa);
            value = Integer.parseInt(changPinXingHaoDaiMa);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CurrItem", "value = " + value);
        switch (value) {
            case 40000010: {
                funcs.eightHot = funcs.mutilTemp = funcs.unitChangeable =
                        funcs.hot =
                        funcs.auto = funcs.dry = funcs.eco = true;
                break;
            }
            // Unlike 40000010, this case does not assign auto, so auto keeps its prior value, and
            // it clears eco.
            case 40000020: {
                funcs.eightHot = funcs.mutilTemp = funcs.unitChangeable =
                        funcs.hot =
                        funcs.dry = true;
                funcs.eco = false;
                break;
            }
            case 80000010: {
                funcs.auto = funcs.dry = true;
                funcs.eightHot = funcs.mutilTemp = funcs.unitChangeable =
                        funcs.hot = funcs.eco = false;
                break;
            }
            case 80000020: {
                funcs.mutilTemp =
                        funcs.hot = funcs.dry = true;
                funcs.eightHot = funcs.unitChangeable =
                        funcs.eco = false;
                break;
            }
            case 9000010: {
                funcs.unitChangeable = funcs.eco = true;
                funcs.eightHot = funcs.mutilTemp =
                        funcs.hot =
                        funcs.auto = funcs.dry = false;
                break;
            }
            case 9000020: {
                funcs.unitChangeable =
                        funcs.auto = funcs.dry = funcs.eco = true;
                funcs.eightHot = funcs.mutilTemp =
                        funcs.hot = false;
                break;
            }
            default: {

                break;
            }
        }

        return funcs;
    }

    /**
     * 通过sn号获取控制逻辑
     * > 已覆写产品包含：40000010,40000020,80000010,80000020,9000010,9000020
     *
     * @param SN 设备SN
     * @return 功能集合
     */
    static public CmdB5 getFuncsViaSN(String SN) {

        // A new instance is built for each call, so every call returns its own CmdB5.
        CmdB5Logic funSN = new CmdB5Logic(SN);
        return funSN.getFuncs();
    }
}
