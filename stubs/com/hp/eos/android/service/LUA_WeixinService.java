// Stand-in for the EOS container framework's Lua weixin service, which has the app's WeixinService members.
package com.hp.eos.android.service;

import android.content.Context;

import com.solrotor.bag.service.WeixinService;

public class LUA_WeixinService extends WeixinService {
    public LUA_WeixinService(Context context, WeiXinPayCallBack callBack, String wxId) {
        super(context, callBack, wxId);
    }
}
