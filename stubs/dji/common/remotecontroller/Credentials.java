// Stand-in for the drone SDK's class Credentials, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The identifier, name and password of a master remote controller. */
public class Credentials {
    private final int id;
    private final String name;
    private final String password;

    public Credentials(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
