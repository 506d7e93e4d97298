/*
 * A checked Exception; inside this package its name hides java.lang.SecurityException, which is
 * unchecked.
 */
package com.huawei.ihap.common.encryption;

/**
 * 加解密异常
 */
public class SecurityException extends Exception {
    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
