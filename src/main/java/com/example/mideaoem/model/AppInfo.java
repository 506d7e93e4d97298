/*
 * Subclass of the library's AppInfo under this package's name, adding no members.
 */
package com.example.mideaoem.model;

public class AppInfo extends com.branoro.api.model.AppInfo {
}
