// Stand-in for the drone SDK's internal class PolygonTfrArea (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

public class PolygonTfrArea extends FlyForbidElement {
}
