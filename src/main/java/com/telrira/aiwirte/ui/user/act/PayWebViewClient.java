/*
 * Decides how the payment WebView follows links. Both shouldOverrideUrlLoading overloads apply the
 * same rules, one for the older String callback and one for the WebResourceRequest callback. Http
 * and https urls stay in the WebView, with a Referer header added for WeiXin, and other schemes
 * are handed to the system with an ACTION_VIEW intent. The rules read PayWebActivity's static
 * payType and referer, so that activity's onCreate must have set them first.
 */
package com.telrira.aiwirte.ui.user.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

 class PayWebViewClient extends WebViewClient {
    /**
     * WebViewClient代理，对各种通知请求事件的处理。
     */

     public final PayWebActivity activity;

    public PayWebViewClient(PayWebActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url==null)return false;
        try{
            // Loading the url here and returning true keeps it in this WebView and lets the WeiXin
            // branch attach the Referer header, which returning false would not send.
            if(url.startsWith("http:") ||url.startsWith("https:")) {
                if(PayWebActivity.payType.equals("WeiXin")){//微信特殊处理，url需要添加refer
                    Map<String,String> extraHeaders = new HashMap<String,String>();
                    extraHeaders.put("Referer",PayWebActivity.referer);
                    view.loadUrl(url,extraHeaders);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
            //下面的属于是特殊的uri scheme处理，一般是app跳app
            if(PayWebActivity.payType.equals("AliPay")){//支付宝只处理alipays:或alipay(d)开头的调起支付宝协议
                // A launch failure here is only logged and true is still returned, so the WebView
                // stays on the current page.
                if(url.startsWith("alipays:") ||url.startsWith("alipay")){
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            // For any other scheme, a failed launch (for example when no app handles it) falls to
            // the outer catch, which returns false so the WebView tries the url itself.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
            return true;
        }catch(Exception e){
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if(url==null)return false;
        try{
            if(url.startsWith("http:") ||url.startsWith("https:")) {//排除htpp需要处理的
                if(PayWebActivity.payType.equals("WeiXin")){//微信特殊处理，url需要添加refer
                    Map<String,String> extraHeaders = new HashMap<String,String>();
                    extraHeaders.put("Referer",PayWebActivity.referer);
                    view.loadUrl(url,extraHeaders);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
            //下面的属于是特殊的uri scheme处理，一般是app跳app
            if(PayWebActivity.payType.equals("AliPay")){//支付宝只处理alipays:或alipay(d)开头的调起支付宝协议
                if(url.startsWith("alipays:") ||url.startsWith("alipay")){
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
            return true;
        }catch(Exception e){
            return false;
        }

    }
    /**
     * Only defers to the base class; the loading prompt is driven by PayWebActivity.onResume, not
     * by page events.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }
}
