/*
 * Declares what a web view widget delegate offers: running script, showing messages, loading a URL
 * or HTML, reporting back navigation and registering a Lua handler per URL scheme.
 */
package com.solrotor.bag.cus.widget;

import com.hp.eos.android.delegate.Delegate;
import com.hp.eos.android.delegate.UIThread;
import com.hp.eos.luajava.LuaFunction;

import java.util.Map;

public interface WebViewWidgetDelegate extends Delegate{
    
	/**代理函数，系统调用此函数在context上执行指定的JS脚本*/
	@UIThread
    public void execute (String command);
    /**代理函数，系统调用此函数在context上执行指定的JS脚本*/
	@UIThread
    public void showMessage(Map<String,Object> eventData);
    
    @UIThread
    public void loadURL(String url);
    
    public boolean canBack();
    
    /**协议拦截*/
    public void setSchemeHandler(String scheme, LuaFunction handler);
    
    /**
     * baseUrl is typed Object rather than String.
     */
    @UIThread
    public void loadHTML(Object baseUrl, String html);
   
}
