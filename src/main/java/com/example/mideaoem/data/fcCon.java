/*
 * Subclass of the library's fcCon under this package's name, adding no members.
 */
package com.example.mideaoem.data;

public class fcCon extends com.branoro.api.command.fcCon {
}
