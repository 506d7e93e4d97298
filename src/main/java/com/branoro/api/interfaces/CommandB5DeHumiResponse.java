/*
 * Declares nothing new: implementers handle the inherited success and error callbacks.
 */
package com.branoro.api.interfaces;

public interface CommandB5DeHumiResponse extends CommandC0Response {
}
