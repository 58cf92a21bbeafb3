// Stand-in for the DJI sample app's OnScreenJoystickListener (the sample app is not available here).
package com.dji.sdk.sample.internal.utils;

public interface OnScreenJoystickListener {

    /**
     * @param joystick the joystick touched
     * @param pX       -1 (left) to 1 (right), 0 in the centre
     * @param pY       -1 (down) to 1 (up), 0 in the centre
     */
    void onTouch(OnScreenJoystick joystick, float pX, float pY);
}
