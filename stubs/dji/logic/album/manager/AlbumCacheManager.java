// Stand-in for the drone SDK's internal class AlbumCacheManager (the SDK's internals are not available here).
package dji.logic.album.manager;

/** The cache of fetched album pictures. The stand-in album caches nothing, so there is nothing to clear. */
public class AlbumCacheManager {
    private static final AlbumCacheManager instance = new AlbumCacheManager();

    public static AlbumCacheManager getInstance() {
        return instance;
    }

    public void clearCache() {
    }
}
