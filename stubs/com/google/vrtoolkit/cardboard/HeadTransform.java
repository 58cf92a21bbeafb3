// Stand-in for Google Cardboard's HeadTransform (the Cardboard SDK is not available here).
package com.google.vrtoolkit.cardboard;

/**
 * The head pose of a frame. The app only passes it on, so it carries nothing.
 */
public class HeadTransform {
}
