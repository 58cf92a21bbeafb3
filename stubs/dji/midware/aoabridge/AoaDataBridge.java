// Stand-in for the drone SDK's internal class AoaDataBridge (the SDK's internals are not available here).
package dji.midware.aoabridge;

public class AoaDataBridge {
}
