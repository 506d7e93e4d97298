/*
 * Family under another name, adding no fields or methods.
 */
package com.example.mideaoem.model;

public class FamilyInfo extends Family {
}
