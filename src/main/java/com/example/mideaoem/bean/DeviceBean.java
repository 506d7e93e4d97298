/*
 * Abstract subclass of the library's DeviceBean under this package, adding no members.
 */
package com.example.mideaoem.bean;

public abstract class DeviceBean extends com.branoro.bean.base.DeviceBean {
}
