/*
 * Adds no members; it reuses SharePerferenceInterface under this package.
 */
package com.example.mideaoem.api.handler;

import com.branoro.api.interfaces.SharePerferenceInterface;

public interface SharePerferenceHandle extends SharePerferenceInterface {
}
