/*
 * Holds no members; the private constructor blocks instantiation.
 */
package app.player.action;

public final class ConfigConstants {
      private ConfigConstants() {
}
}
