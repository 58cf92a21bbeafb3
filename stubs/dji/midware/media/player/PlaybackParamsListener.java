// Stand-in for the drone SDK's internal class PlaybackParamsListener (the SDK's internals are not available here).
package dji.midware.media.player;

public class PlaybackParamsListener {
}
