/*
 * Adds nothing to FpvFilterGimbal, so it inherits FPV push filtering.
 */
package dji.sdk.gimbal;

public class FpvGimbal
extends FpvFilterGimbal {
}
