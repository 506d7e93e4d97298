/*
 * Result holder with a single content string on top of BaseMessage2.
 */
package com.branoro.iot.sdk;

public class ContentResult extends BaseMessage2 {
    public String content;

    public ContentResult() {
    }
}
