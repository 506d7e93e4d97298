/*
 * Plain holder pairing a url with a wifiUpdateInfo string; unlike its neighbours it is not
 * Serializable.
 */
package com.branoro.iot.sdk;

public class UpdateInfo
{
  public String url;
  public String wifiUpdateInfo;
}
