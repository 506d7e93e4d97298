/*
 * Decides whether a device found in the LAN is the one being configured, branching on the scan
 * result's udpVersion. Version 0 needs a case-insensitive match of the SSID alone. Versions 1 and
 * 2 match the SSID directly unless the user's SSID ends in "xxxx", the generic SoftAP form. In
 * that case the device type parsed from both SSIDs must agree and the random codes must match, or
 * the codes alone decide when no type can be parsed or no SSID was given. Version 1 compares only
 * the first four characters of the codes and version 2 compares them whole. Any other version
 * never matches.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

final class ScanDeviceFilter implements DeviceScanner2.ScanFilter {
    final DeviceMlcConfigHelper helper;

    ScanDeviceFilter(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean matches(final DeviceScanResult scanResult) {
        boolean isConformant = false;

        // Every branch starts from false, so a scan result that fails any emptiness check is
        // rejected.
        switch (scanResult.udpVersion) {
            case 0: {
                Logger.debug("Find first generation device in LAN");
                // Both SSIDs must be non-empty, so an empty user SSID can never match a version 0
                // device.
                if (!TextUtils.isEmpty(helper.params.deviceSsid) && !TextUtils
                        .isEmpty(scanResult.deviceSSID)) {
                    Logger.info("User device SSID: " + helper.params.deviceSsid
                            + " scan device type: " + scanResult.deviceSSID);
                    if (helper.params.deviceSsid.equalsIgnoreCase(scanResult.deviceSSID)) {
                        isConformant = true;
                    }
                }
            }
            break;
            case 1: {
                Logger.info("Find second generation device in LAN");
                String randomCode = helper.params.randomCodeStr;
                String randomCodeInLan = scanResult.randomCode;
                if (!TextUtils.isEmpty(helper.params.deviceSsid)) {
                    // The suffix test lowercases the user SSID first, so "...XXXX" counts as
                    // generic too.
                    if (helper.params.deviceSsid.toLowerCase().endsWith(
                            "xxxx")) { // 通用SoftAP SSID，需要加上随机码进行匹配
                        // Both codes must be non-empty and at least four characters long, or
                        // substring(0, 4) throws.
                        if (!TextUtils.isEmpty(randomCode) && !TextUtils
                                .isEmpty(randomCodeInLan)) {
                            String userType =
                                    SsidUtil.parseSsidDeviceType(helper.params.deviceSsid);
                            String lanDeviceType = SsidUtil.parseSsidDeviceType(scanResult.deviceSSID);
                            Logger.info("User device type: " + userType
                                    + " scan device type: " + lanDeviceType);
                            boolean isSameType = false;
                            boolean isSameRandomCode = false;
                            if (TextUtils.isEmpty(userType)) { // 用户本身输入的是非标准SSID，需要判断随机码高四位
                                // This break leaves the whole switch, so the prefix comparison
                                // alone is the result and the type check below is skipped.
                                isConformant = helper.params.randomCodeStr.substring(0, 4).equalsIgnoreCase(
                                        scanResult.randomCode.substring(0, 4));
                                break;
                            }
                            Logger.info("User random str: " + randomCode
                                    + " scan random str: " + randomCodeInLan);
                            // Both the type and the first four characters must agree. For example,
                            // "1a2b99" against "1A2B00" matches on the prefix, because the
                            // comparison ignores case.
                            if (userType.equalsIgnoreCase(lanDeviceType)) {
                                isSameType = true;
                            }
                            if (!TextUtils.isEmpty(randomCode) && randomCode.substring(0, 4)
                                    .equalsIgnoreCase(randomCodeInLan.substring(0, 4))) {
                                isSameRandomCode = true;
                            }
                            if (isSameType && isSameRandomCode) {
                                isConformant = true;
                            }
                        }
                    } else {
                        Logger.info("User device SSID: " + helper.params.deviceSsid
                                + " scan device type: " + scanResult.deviceSSID);
                        if (helper.params.deviceSsid.equalsIgnoreCase(scanResult.deviceSSID)) {
                            isConformant = true;
                        }
                    }
                } else if (!TextUtils.isEmpty(randomCode) && !TextUtils
                        .isEmpty(randomCodeInLan)) { // 完全的通用SoftAP SSID，只能匹配四位随机码
                    Logger.info("User random str: " + randomCode + " scan random str: "
                            + randomCodeInLan);
                    // Unlike the typed path above, this prefix check uses equals and is
                    // case-sensitive, so "1a2b99" does not match "1A2B00" here.
                    if (helper.params.randomCodeStr.substring(0, 4)
                            .equals(scanResult.randomCode.substring(0, 4))) {
                        // 用户输入随机码与扫描到设备的随机码相同
                        isConformant = true;
                    }
                }
            }
            break;
            case 2: {
                Logger.debug("Find third generation device in LAN");
                String randomCode = helper.params.randomCodeStr;
                String randomCodeInLan = scanResult.randomCode;
                if (!TextUtils.isEmpty(helper.params.deviceSsid)) {
                    if (helper.params.deviceSsid.toLowerCase().endsWith(
                            "xxxx")) { // 通用SoftAP SSID，需要加上随机码进行匹配
                        if (!TextUtils.isEmpty(randomCode) && !TextUtils
                                .isEmpty(randomCodeInLan)) {
                            String userType =
                                    SsidUtil.parseSsidDeviceType(helper.params.deviceSsid);
                            String lanDeviceType = SsidUtil.parseSsidDeviceType(scanResult.deviceSSID);
                            Logger.info("User device type: " + userType
                                    + " scan device type: " + lanDeviceType);
                            if (TextUtils.isEmpty(userType)) { // 用户本身输入的是非标准SSID，需要判断随机码
                                // Version 2 compares the whole random code, case-sensitively, and
                                // the break again leaves the switch with that result.
                                isConformant = helper.params.randomCodeStr.equals(scanResult.randomCode);
                                break;
                            }
                            Logger.info("User random str: " + randomCode
                                    + " scan random str: " + randomCodeInLan);
                            boolean isSameType = false;
                            boolean isSameRandomCode = false;
                            if (userType.equalsIgnoreCase(lanDeviceType)) { // 设备类型相同才能匹配随机码
                                isSameType = true;
                            }

                            // A full, exact code match is needed here, together with the type
                            // match checked above.
                            if (scanResult.randomCode.equals(helper.params.randomCodeStr)) {
                                // 用户输入随机码与扫描到设备的随机码相同
                                isSameRandomCode = true;
                            }
                            if (isSameType && isSameRandomCode) {
                                isConformant = true;
                            }
                        }
                    } else {
                        Logger.info("User device SSID: " + helper.params.deviceSsid
                                + " scan device type: " + scanResult.deviceSSID);
                        if (helper.params.deviceSsid.equalsIgnoreCase(scanResult.deviceSSID)) {
                            isConformant = true;
                        }
                    }
                } else if (!TextUtils.isEmpty(randomCode) && !TextUtils
                        .isEmpty(randomCodeInLan)) { // 完全的通用SoftAP SSID，只能匹配完整随机码
                    Logger.info("User random str: " + randomCode + " scan random str: "
                            + randomCodeInLan);
                    // With no user SSID, the whole random code must match exactly.
                    if (helper.params.randomCodeStr.equals(scanResult.randomCode)) {
                        // 用户输入随机码与扫描到设备的随机码相同
                        isConformant = true;
                    }
                }
            }
            break;
            default:
                break;
        }

        return isConformant;
    }
}
