// Small working replacement for the page bridge library: a WebView whose page and native code call each other's handlers.
// The page calls WVJBInterface.call(name, data, callbackId); native code calls WebViewJavascriptBridge.handle(name, data)
// and answers the page with WebViewJavascriptBridge.respond(callbackId, result).
package com.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {
    public interface WVJBResponseCallback<T> {
        void onResult(T result);
    }

    public interface WVJBHandler<T, R> {
        void handler(T data, WVJBResponseCallback<R> callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WVJBWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WVJBInterface");
    }

    public void registerHandler(String name, WVJBHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, Object data, final WVJBResponseCallback callback) {
        String args = new JSONArray().put(name).put(data).toString();
        evaluateJavascript("WebViewJavascriptBridge.handle.apply(null," + args + ")",
                callback == null ? null : callback::onResult);
    }

    /** The page's entry: runs the named handler on the UI thread. */
    @JavascriptInterface
    public void call(final String name, final String data, final String callbackId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WVJBHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, new WVJBResponseCallback<Object>() {
                        @Override
                        public void onResult(Object result) {
                            String args = new JSONArray().put(callbackId).put(result).toString();
                            evaluateJavascript("WebViewJavascriptBridge.respond.apply(null," + args + ")", null);
                        }
                    });
                }
            }
        });
    }
}
