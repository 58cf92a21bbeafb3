/*
 * JSON-mapped result holding a list of FlyForbidElementAirMap entries in release_limits.
 */
package dji.pilot.flyforbid.jsonbean;

import dji.midware.data.forbid.model.FlyForbidElementAirMap;

import java.util.List;

public class FlyforbidServerResultAirMap {
    public List<FlyForbidElementAirMap> release_limits;
}
