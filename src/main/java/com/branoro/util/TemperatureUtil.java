/*
 * Adds nothing to its parent class; it exposes that class under this package.
 */
package com.branoro.util;

public class TemperatureUtil extends com.example.mideaoem.utils.TemperatureUtil {
}
