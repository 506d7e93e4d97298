/*
 * Subclass of the library's CurveSleep under this package's name, adding no members.
 */
package com.example.mideaoem.model;

public class CurveSleep extends com.branoro.api.model.CurveSleep {
}
