// Stand-in for Google Cardboard's CardboardActivity (the Cardboard SDK is not available here).
package com.google.vrtoolkit.cardboard;

import android.app.Activity;

/**
 * An Activity that holds the stereo view. The trigger is called by the app itself (a tap on the
 * HUD), so nothing here calls it.
 */
public class CardboardActivity extends Activity {

    private CardboardView cardboardView;

    public void setCardboardView(CardboardView cardboardView) {
        this.cardboardView = cardboardView;
    }

    /**
     * Called on the viewer's trigger; subclasses override it. Does nothing here.
     */
    public void onCardboardTrigger() {
    }
}
