/*
 * Adds no methods; callers get notifyData and notifyErrorData from CommandC0Response.
 */
package com.branoro.api.interfaces;

public interface CommandB0Response extends CommandC0Response {
}
