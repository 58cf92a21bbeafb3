// Stand-in for the drone SDK's internal class MediaPlayerFactory (the SDK's internals are not available here).
package dji.midware.media.player;

import dji.midware.data.config.P3.ProductType;

public class MediaPlayerFactory {
    /** One player per call; the stand-in player is the same for every product and camera. */
    public static MediaPlayer create(ProductType productType, int index) {
        return new MediaPlayer();
    }
}
