/*
 * JSON-mapped result holding a list of FlyForbidElement entries in release_limits.
 */
package dji.pilot.flyforbid.jsonbean;

import dji.midware.data.forbid.model.FlyForbidElement;

import java.util.List;

public class FlyforbidServerResult {
    public List<FlyForbidElement> release_limits;
}
