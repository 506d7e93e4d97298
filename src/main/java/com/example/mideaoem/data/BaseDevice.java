/*
 * Empty serializable type, which FactoryDataBody's setDataBodyStatus takes as a device status.
 */
package com.example.mideaoem.data;

import java.io.Serializable;

public class BaseDevice implements Serializable {
}
