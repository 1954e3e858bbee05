/*
 * A single constant, STAR_LOADING, for the star drawn by StarBuilder.
 */
package net.fenvaro.android.xmlparser.loading;

/**
 * The loading animations a ZLoadingDialog can play.
 */
public enum Z_TYPE {
    STAR_LOADING
}
