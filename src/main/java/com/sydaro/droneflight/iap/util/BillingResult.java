package com.sydaro.droneflight.iap.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponseCode()} and {@link #getMessage()} respectively.
 */
public class BillingResult {
    int responseCode;
    String message;
    public BillingResult(int response, String message) {
        this.responseCode = response;
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDescription(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDescription(response) + ")";
        }
    }
    public int getResponseCode() {
        return responseCode;
    }
    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return responseCode == 0;
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
