/*
 * Marked for the config processor; hands out one VideoAdController, created with the provider, on
 * every call.
 */
package app.player.action;

import app.folder.action.VideoAdController;
import app.videoconfig.processor.GenerateVideoConfig;

@GenerateVideoConfig
public final class VideoConfigProvider extends VideoConfigSource {
    private final PlayerAction videoConfig = new VideoAdController();

    @Override
    public PlayerAction getVideoConfig() {
        return videoConfig;
    }
}
