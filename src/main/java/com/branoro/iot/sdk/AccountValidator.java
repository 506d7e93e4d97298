/*
 * Counts as mobile only an optional '+' followed by 6 to 15 digits; null fails.
 */
package com.branoro.iot.sdk;

/**
 * 账号格式判断
 */
public final class AccountValidator {
    public static boolean isMobile(String account) {
        return account != null && account.matches("\\+?\\d{6,15}");
    }
}
