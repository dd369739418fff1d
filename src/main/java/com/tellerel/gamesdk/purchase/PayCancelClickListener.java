/*
 * Negative button of the pay confirm dialog from PurchaseManager.showPayConfirmDialog; tapping it
 * fails the payment with code 1001 and "pay fail", so callback must not be null.
 */
package com.tellerel.gamesdk.purchase;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

class PayCancelClickListener implements DialogInterface.OnClickListener {
    final PurchaseManager purchaseManager;
    final ResultCallback callback;

    PayCancelClickListener(PurchaseManager purchaseManager, ResultCallback callback) {
        this.purchaseManager = purchaseManager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onFailure(1001, "pay fail");
    }
}
