/*
 * Serializable response carrying a list of entries, each holding just an sn string.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;
import java.util.List;

public class SnListResponse
  implements Serializable
{
  public List<SnEntry> list;
  
  /**
   * Not Serializable itself, so serializing a SnListResponse with a non-empty list throws
   * NotSerializableException.
   */
  public static final class SnEntry
  {
    public String sn;
  }
}
