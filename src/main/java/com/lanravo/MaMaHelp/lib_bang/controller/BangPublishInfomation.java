/*
 * Builds a publish-info controller that, when constructed, takes the app manager from the shared
 * AppManagerWrapper singleton and keeps it in a field.
 */
package com.lanravo.MaMaHelp.lib_bang.controller;

import com.lanravo.MaMaHelp.base.model.BangInfo;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.IAppManager;

/**
 * 发布信息页
 *
 * @ClassName: BangPublishInfomation
 */
public class BangPublishInfomation {
    private IAppManager mAppManager;

    public BangPublishInfomation(BangInfo bangInfo) {
        mAppManager = AppManagerWrapper.getInstance().getAppManger();
    }
}
