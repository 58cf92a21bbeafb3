// Stand-in for Google Cardboard's EyeTransform (the Cardboard SDK is not available here).
package com.google.vrtoolkit.cardboard;

/**
 * Says which eye a frame is drawn for. The app reads only getParams().getEye(), where 2 is the
 * right eye.
 */
public class EyeTransform {

    public static final int MONOCULAR = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    /**
     * The eye's parameters.
     */
    public static class Params {

        private final int eye;

        public Params(int eye) {
            this.eye = eye;
        }

        public int getEye() {
            return eye;
        }
    }

    private final Params params;

    public EyeTransform(int eye) {
        this.params = new Params(eye);
    }

    public Params getParams() {
        return params;
    }
}
