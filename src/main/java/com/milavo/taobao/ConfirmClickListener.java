package com.milavo.taobao;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    ConfirmClickListener(NetWorkChromeClient networkchromclient, JsResult jsresult)
    {
        super();
        outer = networkchromclient;
        jsResult = jsresult;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        jsResult.confirm();
    }

    final NetWorkChromeClient outer;
    private final JsResult jsResult;
}
