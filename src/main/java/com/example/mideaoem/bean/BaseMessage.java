/*
 * Subclass of the library's BaseMessage under this package's name, adding no members.
 */
package com.example.mideaoem.bean;

public class BaseMessage extends com.branoro.bean.BaseMessage {
}
