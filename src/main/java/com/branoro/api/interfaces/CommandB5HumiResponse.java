/*
 * Empty extension of CommandC0Response; both callbacks come from the parent.
 */
package com.branoro.api.interfaces;

public interface CommandB5HumiResponse extends CommandC0Response {
}
