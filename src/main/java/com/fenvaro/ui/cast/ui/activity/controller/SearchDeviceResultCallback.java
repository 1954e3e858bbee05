/*
 * Bridges the activity result API back to the controller's onActivityResult, giving every result
 * request code 30001 so the controller handles it as that request.
 */
package com.fenvaro.ui.cast.ui.activity.controller;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/** Hands the device search's result to the controller as its request 30001 (another renderer picked, or not). */
public class SearchDeviceResultCallback implements ActivityResultCallback<ActivityResult> {
    private final MediaControllerActivity activity;

    public SearchDeviceResultCallback(MediaControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.onActivityResult(30001, result.getResultCode(), result.getData());
    }
}
