// Stand-in for the drone SDK's class SocketConnection, missing from this repo (the SDK's internals are not available here).
package dji.midware.sockets.P3;

/** The socket (WiFi) link to the product: whether it is connected, as the link sets it. */
public class SocketConnection {
    private static final SocketConnection INSTANCE = new SocketConnection();

    private volatile boolean connected;

    public static SocketConnection getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
