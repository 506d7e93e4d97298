/*
 * Serializable wrapper around a single string value returned by a server call.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

public class ReturnDataResponse
  implements Serializable
{
  public String returnData;
}
