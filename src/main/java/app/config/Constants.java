/*
 * Holds no members; the private constructor prevents anyone creating instances.
 */
package app.config;

public final class Constants {

    private Constants() {

    }

}
