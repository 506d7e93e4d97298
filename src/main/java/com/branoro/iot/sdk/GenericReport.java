package com.branoro.iot.sdk;

/**
 * A report of any type, with the params its setters put.
 */
public class GenericReport extends ReportRecord {
}
