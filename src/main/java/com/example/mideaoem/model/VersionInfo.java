/*
 * Subclass of the library's VersionInfo under this package's name, adding no members.
 */
package com.example.mideaoem.model;

public class VersionInfo extends com.branoro.api.model.VersionInfo {
}
