/*
 * Configures the UMeng one-key login authorization page as a centred dialog. configureAuthPage
 * measures the screen in dp and decides whether width and height must be swapped for orientation.
 * It stores the result in the inherited width and height fields, then derives the dialog box and
 * its inner positions as fractions of that size. Next it registers a "switch to SMS login" text
 * view and a custom XML layout with a close button. Finally it installs a UMAuthUIConfig built
 * from the computed values on verifyHelper. activity, context, verifyHelper and packageName must
 * be set before the call.
 */
package com.telrira.aiwirte.utils.umengOneKey;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.MsgLoginAct;

public class DialogPortConfig extends BaseUIConfig {
    public String packageName;


	public final void configureAuthPage() {
        // 更新Dialog方式页面样式
        verifyHelper.removeAuthRegisterXmlConfig();
        // With the call above, drops earlier registered custom XML and view configs, so a repeated
        // call starts from only those added below.
        verifyHelper.removeAuthRegisterViewConfig();
        int screenOrientation=ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On every other API level the page requests SENSOR_PORTRAIT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // 该版本下方向跟随所在activity
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // 屏幕高度(dp)
        WindowManager heightWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics heightMetrics = new DisplayMetrics();
        if (heightWindowManager != null) {
            heightWindowManager.getDefaultDisplay().getMetrics(heightMetrics);
        }
        // Pixels are divided by density and 0.5 is added so the int cast rounds to the nearest dp;
        // for example, 2400 px at density 3.0 gives 800.5, then 800. If no WindowManager is
        // returned, the metrics stay zero.
        float screenHeight = heightMetrics.heightPixels;
        try {
            screenHeight = screenHeight / context.getResources().getDisplayMetrics().density + 0.5F;
        } catch (Exception e) {
            // 取不到密度时保留像素值
        }
        int screenHeightDp = (int) screenHeight;

        // 屏幕宽度(dp)
        WindowManager widthWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics widthMetrics = new DisplayMetrics();
        if (widthWindowManager != null) {
            widthWindowManager.getDefaultDisplay().getMetrics(widthMetrics);
        }
        // Width uses the same rounding: 1080 px at density 3.0 gives 360.5, then 360.
        float screenWidth = widthMetrics.widthPixels;
        try {
            screenWidth = screenWidth / context.getResources().getDisplayMetrics().density + 0.5F;
        } catch (Exception e) {
            // 取不到密度时保留像素值
        }
        int screenWidthDp = (int) screenWidth;

        int realOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int requestedOrientation = screenOrientation;
        // On API 26, the activity's own requested orientation drives the mapping below instead of
        // the constant.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            requestedOrientation = activity.getRequestedOrientation();
        }

        // A requested landscape orientation is treated as ROTATION_90 (swap), and a requested
        // portrait one as ROTATION_180 (no swap). Only another requested value, possible only on
        // API 26, leaves the display's actual rotation in place. Off API 26 the request is always
        // SENSOR_PORTRAIT, so nothing is swapped.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            realOrientation = Surface.ROTATION_90;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            realOrientation = Surface.ROTATION_180;
        }

        // Every rotation case is covered: 90 and 270 swap the measured width and height, while 0
        // and 180 keep them. The results go into the inherited width and height fields.
        switch (realOrientation) {
            case Surface.ROTATION_0:
                width = screenWidthDp;
                height = screenHeightDp;
                break;
            case Surface.ROTATION_90: //横
                width = screenHeightDp;
                height = screenWidthDp;
                break;
            case Surface.ROTATION_180:
                width = screenWidthDp;
                height = screenHeightDp;
                break;
            case Surface.ROTATION_270: //横
                width = screenHeightDp;
                height = screenWidthDp;
                break;
        }

        /*
         * 周边区域参数
         */
        int dialogWidthDp = (int) (width * 0.8f);
        // Trace for a 360 x 800 dp portrait screen: the dialog is 288 x 520 dp, centred by offsets
        // 36 and 140. The unit height is (520-50)/10 = 47, giving a login button 56 dp high and
        // 258 dp wide at 188. The slogan sits at 141, the number field at 57 and the switch link
        // at 282. Every inner position scales with the dialog height except the fixed 15 dp button
        // margin and the 50 dp reserve.
        int dialogHeightDp = (int) (height * 0.65f);
        // 控制Dialog水平居中
        int dialogOffsetXDp = (width - dialogWidthDp) / 2;
        // 控制Dialog垂直居中
        int dialogOffsetYDp = (height - dialogHeightDp) / 2;

        /*
         * 内部控件参数
         */
        // 控件布局的单位高度
        int dialogTitleDp = (dialogHeightDp - 50) / 10;
        // 登录按钮高
        int dialogButtonHeightDp = (int) (dialogTitleDp * 1.2);
        // 登录按钮Xml宽
        int dialogButtonWidthDp = dialogWidthDp - 30;
        // 登录按钮距顶部偏移
        int dialogButtonOffsetYDp = dialogTitleDp * 4;
        // 登录按钮距左右边距
        int dialogButtonOffsetXDp = 15;
        // slogan距上端距离
        int dialogSloganOffsetYDp = dialogTitleDp * 3;
        //手机号码offsety
        int dialogNumberOffsetYDp =  dialogTitleDp + 10;


        //切换账号 开始
        int switchOffsetY = dialogTitleDp * 6;
        TextView switchView = new TextView(context);
        // The 50 dp height and the top margin below are converted to pixels with the same +0.5
        // rounding, because LayoutParams take pixels. At density 3.0 they become 150 px and, for a
        // 282 dp offset, 846 px. If the density cannot be read, the dp value is used as pixels.
        float switchHeight = 50.0F;
        try {
            switchHeight = 50.0F * context.getResources().getDisplayMetrics().density + 0.5F;
        } catch (Exception e) {
            // 取不到密度时保留dp值
        }
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) switchHeight);
        float switchMarginTop = switchOffsetY;
        try {
            switchMarginTop = switchMarginTop * context.getResources().getDisplayMetrics().density + 0.5F;
        } catch (Exception e) {
            // 取不到密度时保留dp值
        }
        rlp.setMargins(0, (int) switchMarginTop, 0, 0);
        // Centred horizontally in its parent and pushed down by switchOffsetY dp.
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchView.setText("切换到短信验证登录");
        switchView.setTextColor(Color.BLACK);
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchView.setLayoutParams(rlp);
        UMAuthRegisterViewConfig switchAccountConf = new UMAuthRegisterViewConfig.Builder()
                .setView(switchView)
                .setRootViewId(0)
                .setCustomInterface(new UMCustomInterface() {
                    // The click parameter shadows the field, hence DialogPortConfig.this.context
                    // for the toast. The SMS login activity is started from the host activity
                    // before the authorization page is closed.
                    @Override
                    public void onClick(Context context) {
                        //切换到短信登录
                        Intent intent=new Intent(activity,MsgLoginAct.class);
                        activity.startActivity(intent);
                        Toast.makeText(DialogPortConfig.this.context, "切换到短信验证登录", Toast.LENGTH_SHORT).show();
                        //退出授权登录页
                        verifyHelper.quitLoginPage();
                    }
                })
                .build();
        verifyHelper.addAuthRegistViewConfig("switch_msg",switchAccountConf);
        //切换账号 结束

        UMAuthRegisterXmlConfig authRegisterXmlConfig = new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_dialog_quikly_login, new UMAbstractPnsViewDelegate() {
                    // When the layout's view is created, btn_close is wired to quit the login
                    // page, with no other screen started.
                    @Override
                    public void onViewCreated(View view) {
                        //关闭按钮
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verifyHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build();
        verifyHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);

        // Feeds the computed sizes into the SDK: the dialog size and offsets, plus the number,
        // slogan and login button offsets and the button size. It passes screenOrientation, not
        // the requestedOrientation used for measuring.
        UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私政策》", MyApp.privacyPolicyUrl)
                .setAppPrivacyTwo("《用户协议》", MyApp.userAgreementUrl)

                .setAppPrivacyColor(Color.GRAY,Color.parseColor("#002E00"))
                .setPrivacyConectTexts(new String[]{",","和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setNavHidden(true) // 设置隐藏导航栏
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true) // 设置隐藏返回按钮
                .setDialogBottom(false)  //底部展示
                .setPackageName(packageName)
                .setNavColor(Color.TRANSPARENT)  //导航栏颜色
                .setWebNavColor(Color.parseColor("#1890FF"))
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogoImgPath("ic_logo_round")
                .setNumberSizeDp(17)
                .setNumFieldOffsetY(dialogNumberOffsetYDp)
                .setLogBtnOffsetY(dialogButtonOffsetYDp)
                .setLogBtnMarginLeftAndRight(dialogButtonOffsetXDp)
                .setLogBtnWidth(dialogButtonWidthDp)
                .setLogBtnHeight(dialogButtonHeightDp)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnTextSizeDp(16)
                //登录按钮上面提示
                .setSloganOffsetY(dialogSloganOffsetYDp)
                .setSloganText("天翼账号提供认证服务")
                .setSloganTextSizeDp(11)
                // 弹窗背景图路径
                .setPageBackgroundPath("dialog_page_background")
                // 设置页面activity切换效果
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                // 设置运营商协议前后包裹符号
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                // 设置弹窗宽度，高度
                .setDialogWidth(dialogWidthDp)
                .setDialogHeight(dialogHeightDp)
                .setDialogOffsetX(dialogOffsetXDp)
                .setDialogOffsetY(dialogOffsetYDp)


                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(false)

                // 设置屏幕方向
                .setScreenOrientation(screenOrientation)

                .create();

        // Set last, after the custom view and XML configs are registered.
        verifyHelper.setAuthUIConfig(uiConfig);
    }


}
