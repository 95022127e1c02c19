/*
 * Shows a payment page in a WebView, driven by the url, type, title and referer intent extras.
 * onCreate stores type and referer in static fields so PayWebViewClient can reuse them on later
 * navigations. It then loads the url according to its scheme and type, and wires the two buttons.
 * Leaving by back, the error button or the OK button calls the static exitListener, which a caller
 * must set beforehand to be notified. onResume swaps the loading animation for the "支付遇到问题？"
 * prompt once the user comes back to this screen.
 */
package com.telrira.aiwirte.ui.user.act;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class PayWebActivity extends BaseHttpFragmentActivity {
	public WebView wv_pay;
	public ImageView iv_loading;
	public String url;
	public static String payType;
	public Button btn_err;
	public Button btn_ok;
	/**
	 * True only from onCreate until the first onResume, so a later onResume sees false and shows
	 * the buttons; e.g. create → resume (nothing shown) → user leaves for a payment app → resume
	 * (prompt shown).
	 */
	public boolean loading;
	public TextView tv_hint;
	public static String referer;
	public static OnItemClickListener exitListener;


	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if(exitListener!=null){
			exitListener.onExit();
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_web);
		setTransparentStatusBar();
		setLightStatusBar();
		MyApp.activityManager.addActivity(this);
		url=getIntent().getStringExtra("url");
		payType=getIntent().getStringExtra("type");
		String title=getIntent().getStringExtra("title");
		referer=getIntent().getStringExtra("referer");
		loading=true;
		wv_pay= (WebView) findViewById(R.id.pay_web);
		iv_loading= (ImageView) findViewById(R.id.iv_loading);
		btn_err= (Button) findViewById(R.id.btn_err);
		btn_ok= (Button) findViewById(R.id.btn_ok);

		tv_hint= (TextView) findViewById(R.id.tv_hint);
		// The cast requires the layout to give iv_loading an AnimationDrawable background.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		// 开始动画
		animationDrawable.start();

		WebSettings webSet = wv_pay.getSettings();
		if(url.endsWith(".html")){
			webSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else {
			webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);//动态页面不需要缓存
		}
		webSet.setJavaScriptCanOpenWindowsAutomatically(true);
		webSet.setUseWideViewPort(true);
		webSet.setLoadWithOverviewMode(true);
		webSet.setDisplayZoomControls(false);
		webSet.setJavaScriptEnabled(true);
		webSet.setAllowFileAccess(true);
		webSet.setBuiltInZoomControls(true);
		webSet.setSupportZoom(true);
		webSet.setDomStorageEnabled(true);
		webSet.setDatabaseEnabled(true);
		webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if(url.startsWith("http")){
			if(payType.equals("WeiXin")){//微信h5进行封装，添加refer
				Map<String,String> extraHeaders = new HashMap<String,String>();
				extraHeaders.put("Referer",referer);
				wv_pay.loadUrl(url,extraHeaders);
			}else if (payType.equals("AliPay")){//支付宝链接直接加载网页，form表单在下面处理
				wv_pay.loadUrl(url);
			}else{
				wv_pay.loadUrl(url);//其他的就直接加载网页来处理
			}
		}else{
			if(payType.equals("AliPay")){
				if(url.startsWith("alipays:")||url.startsWith("alipay")){
					try {
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					wv_pay.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
				}
			}
		}
		// Set after the first load call; navigations from then on go through PayWebViewClient's
		// url rules.
		wv_pay.setWebViewClient(new PayWebViewClient(this));
		btn_err.setOnClickListener(new ErrorClickListener(this));
		btn_ok.setOnClickListener(new OkClickListener(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(!loading){
			btn_err.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.VISIBLE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("支付遇到问题？");
			iv_loading.setVisibility(View.GONE);
		}
		loading=false;
	}

	public interface OnItemClickListener {
		/**
		 * 离开支付页面时回调
		 */
		public void onExit();
	}
}
