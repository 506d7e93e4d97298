/*
 * Serializable data holder for an appliance update: identifying codes, model number, download url
 * and version.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

public class ApplianceUpdateInfo
  implements Serializable
{
  public String applianceMFCode;
  public String applianceType;
  public String modelNumber;
  public String url;
  public String version;
}
