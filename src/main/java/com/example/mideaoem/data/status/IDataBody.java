/*
 * An empty class with no fields or methods, extending only Object.
 */
package com.example.mideaoem.data.status;

public class IDataBody {
}
