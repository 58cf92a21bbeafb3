// Stand-in for the drone SDK's internal class AlbumManagerFactory (the SDK's internals are not available here).
package dji.logic.album.manager;

import android.content.Context;

import dji.midware.data.config.P3.ProductType;

public class AlbumManagerFactory {
    public static AlbumManager create(Context context, ProductType productType, String cacheDir) {
        return new AlbumManager();
    }
}
