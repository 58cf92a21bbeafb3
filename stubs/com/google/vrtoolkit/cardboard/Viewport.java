// Stand-in for Google Cardboard's Viewport (the Cardboard SDK is not available here).
package com.google.vrtoolkit.cardboard;

/**
 * The area a frame was drawn into. The app only receives it, so it carries nothing.
 */
public class Viewport {
}
