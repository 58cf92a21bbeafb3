/*
 * Callback interface that receives each panorama mission event from the operator.
 */
package dji.sdk.mission.panorama;

import dji.common.mission.panorama.PanoramaMissionEvent;

public interface PanoramaMissionOperatorListener {
    void onExecutionUpdate(PanoramaMissionEvent panoramaMissionEvent);
}
