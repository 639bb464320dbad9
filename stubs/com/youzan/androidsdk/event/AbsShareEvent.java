// Stands in for Youzan's AbsShareEvent (com.youzan.androidsdk): asked to share the shown page.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel model);
}
