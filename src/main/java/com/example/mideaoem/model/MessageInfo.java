/*
 * Subclass of the library's MessageInfo under this package's name, adding no members.
 */
package com.example.mideaoem.model;

public class MessageInfo extends com.branoro.api.model.MessageInfo {
}
