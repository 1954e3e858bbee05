/*
 * Declares RecycleMarker, an interface with no members that serves only as a type tag.
 */
package app.convert

interface RecycleMarker
