/*
 * Positive button of the pay confirm dialog: tapping it reports success with a PurchaseResult
 * built from 2 and null, without sending any request; callback must not be null.
 */
package com.tellerel.gamesdk.purchase;

import android.content.DialogInterface;

import com.tellerel.gamesdk.bean.PurchaseResult;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

class PayConfirmClickListener implements DialogInterface.OnClickListener {
    final PurchaseManager purchaseManager;
    final ResultCallback callback;

    PayConfirmClickListener(PurchaseManager purchaseManager, ResultCallback callback) {
        this.purchaseManager = purchaseManager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PurchaseResult result = new PurchaseResult(2, null);
        callback.onSuccess(result);
    }
}
