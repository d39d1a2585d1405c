/*
 * Stores a Context on construction; its display method accepts an activity name string.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;

public class AboutCheckpointDialog {

    private Context context;
    public AboutCheckpointDialog(Context context) {
        this.context = context;
    }

    public void ViewAboutCheckpointAlertDialog(String WhichActivity) {
    }
}
