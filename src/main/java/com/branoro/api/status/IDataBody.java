/*
 * Empty class that declares no fields or methods of its own.
 */
package com.branoro.api.status;

public class IDataBody {
}
