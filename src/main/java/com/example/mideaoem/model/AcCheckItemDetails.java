/*
 * Subclass of the library's AcCheckItemDetails under this package, adding no members.
 */
package com.example.mideaoem.model;

public class AcCheckItemDetails extends com.branoro.api.model.AcCheckItemDetails {
}
