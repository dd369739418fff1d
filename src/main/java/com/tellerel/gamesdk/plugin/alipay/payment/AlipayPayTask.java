/*
 * A background runnable that runs the Alipay SDK's payV2 with the order string. It sends the
 * resulting map to the manager's handler as a message.
 */
package com.tellerel.gamesdk.plugin.alipay.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayPayTask implements Runnable {

    final AlipayPayManager manager;
    final Context context;
    final String alipayOrderInfo;

    AlipayPayTask(AlipayPayManager manager, Context context, String alipayOrderInfo) {
        this.manager = manager;
        this.context = context;
        this.alipayOrderInfo = alipayOrderInfo;
    }


    @Override
    public void run() {
        // context must be an Activity; any other Context makes this cast throw ClassCastException
        // on the worker thread.
        PayTask alipay = new PayTask((Activity) context);
        Map<String, String> result = alipay.payV2(alipayOrderInfo, true);

        Message msg = new Message();
        msg.what = AlipayPayManager.SDK_PAY_FLAG;
        msg.obj = result;
        // The message is queued on the handler's thread, so the result is handled there, not on
        // this worker thread.
        manager.handler.sendMessage(msg);
    }
}
