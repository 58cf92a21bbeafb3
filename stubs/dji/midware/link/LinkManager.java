// Stand-in for the drone SDK's internal class LinkManager (the SDK's internals are not available here).
package dji.midware.link;

/** The link to the product: its type as set, null while there is no link. */
public class LinkManager {
    private static LinkManager instance;

    private DJILinkType linkType;

    public static synchronized LinkManager getInstance() {
        if (instance == null) {
            instance = new LinkManager();
        }
        return instance;
    }

    public synchronized DJILinkType getLinkType() {
        return linkType;
    }

    public synchronized void setLinkType(DJILinkType linkType) {
        this.linkType = linkType;
    }
}
