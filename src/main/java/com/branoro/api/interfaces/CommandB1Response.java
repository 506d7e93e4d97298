/*
 * The same two CommandC0Response callbacks, under a separate type with nothing added.
 */
package com.branoro.api.interfaces;

public interface CommandB1Response extends CommandC0Response {
}
