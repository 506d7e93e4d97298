/*
 * Result holder with a single tips string on top of BaseMessage2.
 */
package com.branoro.iot.sdk;

public class TipsResult extends BaseMessage2 {
    public String tips;

    public TipsResult() {
    }
}
