// Stand-in for the drone SDK's internal class FlyfrbPolygonMainElement (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

public class FlyfrbPolygonMainElement extends FlyForbidElement {
}
