/*
 * Adds no members; it reuses the parent interface under this package.
 */
package com.example.mideaoem.api.handler;

public interface IDateZoomTransformer extends com.branoro.api.handler.IDateZoomTransformer {
}
