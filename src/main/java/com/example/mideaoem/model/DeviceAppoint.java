/*
 * Subclass of the library's DeviceAppoint under this package, adding no members.
 */
package com.example.mideaoem.model;

public class DeviceAppoint extends com.branoro.api.model.DeviceAppoint {
}
