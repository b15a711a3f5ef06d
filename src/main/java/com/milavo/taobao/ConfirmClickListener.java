package com.milavo.taobao;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    ConfirmClickListener(NetWorkChromeClient chromeClient, JsResult result)
    {
        super();
        outer = chromeClient;
        jsResult = result;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        jsResult.confirm();
    }

    final NetWorkChromeClient outer;
    private final JsResult jsResult;
}
