/*
 * Shows the default server-error message as a short toast; CertRequestHandler posts it to the UI
 * thread when a reply is missing or invalid.
 */
package com.welvinor.bsocr.ui;

import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

class ServerErrorToast implements Runnable {
    final CertRequestHandler owner;

    ServerErrorToast(CertRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, R.string.default_server_error_msg, Toast.LENGTH_SHORT).show();
    }
}
