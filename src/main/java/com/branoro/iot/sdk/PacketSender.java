/*
 * Adds no members; it only extends SdkErrorCode.
 */
package com.branoro.iot.sdk;

public interface PacketSender extends SdkErrorCode {
}
