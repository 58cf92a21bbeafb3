// Stand-in for the drone SDK's helper class AssetPaths (the SDK's internals are not available here).
package com.dji.assets;

/** Where the SDK's bundled files lie in the app's assets: at the root. */
public class AssetPaths {

    public static String getBasePath() {
        return "";
    }
}
