// Stand-in for the DJI sample app's DJISampleApplication (the sample app is not available here); only its event type is used.
package com.dji.sdk.sample.internal.controller;

public class DJISampleApplication {

    /**
     * Event posted when the connection to the product changes.
     */
    public static class ConnectivityChangeEvent {
    }
}
