/*
 * Extends CommandC0Response only, so any implementation also fits that type.
 */
package com.branoro.api.interfaces;

public interface CommandB5Response extends CommandC0Response {
}
