/*
 * Holds a log tag string that only this file can see.
 */
package app.geo

private const val TAG = "GeoProcessor"
