// Stand-in for the drone SDK's internal class RenderManagerFactory (the SDK's internals are not available here).
package dji.midware.media.render;

import dji.midware.media.render.manager.RenderManager;

public class RenderManagerFactory {
    public static RenderManager create() {
        return new RenderManager();
    }
}
