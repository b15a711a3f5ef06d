package com.milavo.taobao.service;

import com.milavo.taobao.App;
import com.milavo.taobao.bean.ProjectBean;
import com.milavo.taobao.utils.PrefsUtil;

final class PushTask implements Runnable {
    PushTask(PushService service) {
        this.service = service;
    }

    public final void run() {
        ProjectBean p = null;
        // The login name is re-read from preferences on every run, replacing the static value.
        PushService.loginName = PrefsUtil.getPref(service.appContext, App.gdConfigFile, App.loginNameConfigFile);
        try {
            service.binder.prepare();
            p = PushService.requestPush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or throwing request leaves the current project and server URL unchanged.
        if (p != null) {
            p.init();
            App.dbManager = p;
            String url = p.getServerUrl();
            // A non-empty server URL from the response is saved and used for later requests.
            if (url != null && !url.equals("")) {
                PrefsUtil.savePref(service.appContext, App.gdConfigFile, App.purlConfigFile, url);
                App.pushUrl = url;
            }
            service.showNotification(p);
        }
    }

    private final PushService service;
}
