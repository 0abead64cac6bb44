package com.welvinor.bsocr.ui;

class ModifyProgressHideRunnable implements Runnable {
    final ModifyCertResponseCallback owner;

    ModifyProgressHideRunnable(ModifyCertResponseCallback modifyCertAsyncRespones) {
        this.owner = modifyCertAsyncRespones;
    }

    public void run() {
        // 8 is View.GONE; posted through runOnUiThread by the response callback.
        this.owner.activity.progressLayout.setVisibility(8);
    }
}
