/*
 * Base activity that sets up networking and window styling for its subclasses and routes runtime
 * permission results to EasyPermission callbacks. onCreate takes the shared AsyncTaskManager,
 * creates a SealHttpAction and turns on dark status bar icons. requestData then passes a request
 * code and this activity to the manager, and onResult, onError and obtainData have do-nothing
 * defaults. The title bar and create-function helpers fill views by fixed ids, so the subclass
 * layout must contain them. Permission results from onActivityResult and
 * onRequestPermissionsResult are sorted and reported through EasyPermissionHelper state and its
 * EasyPermissionResult objects.
 */
package com.telrira.aiwirte.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.utils.network.SealHttpAction;
import com.telrira.aiwirte.utils.network.async.AsyncTaskManager;
import com.telrira.aiwirte.utils.network.async.OnDataListener;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BackClickListener;

/**
 * Activity基类，主要用于初始化UI和相关接口
 */
public abstract class BaseHttpFragmentActivity extends AppCompatActivity implements OnDataListener {
    /**
     * Request code that onRequestPermissionsResult treats as no request; results carrying it are
     * ignored after the dialog is closed.
     */
    public static final int NO_REQUEST = 0;

    public AsyncTaskManager taskManager;//请求管理类
    public SealHttpAction httpAction;//获取此工具类接口，对api请求的拼接
    public BaseHttpFragmentActivity selfActivity;

    /**
     * 请求数据从服务端
     */
    public final void requestData(int reqCode) {
        // taskManager is set in onCreate; before that this call does nothing.
        if (taskManager != null) {
            taskManager.request(reqCode, this);
        }
    }


    /**
     * 绑定创作功能
     * @param bean 数据bean
     */
    public final void bindCreateFunc(CreateFuncBean.DataBean bean) {

        // All three views must exist in the current layout; a missing id returns null and the
        // following call throws NullPointerException. Picasso shows the grey placeholder while the
        // icon loads and the create_wnmb image if loading fails.
        ImageView ivCreateIcon = (ImageView) findViewById(R.id.iv_create_icon);
        TextView tvCreateTitle = (TextView) findViewById(R.id.tv_create_title);
        TextView tvCreateRefer = (TextView) findViewById(R.id.tv_create_refer);
        //创作标题的icon
        Picasso.get().load(bean.getFunctionUrl()).placeholder(R.color.grey_e6).error(R.mipmap.create_wnmb).into(ivCreateIcon);
        //创作标题
        tvCreateTitle.setText(bean.getFunctionName());
        //创作简记
        tvCreateRefer.setText(bean.getFunctionIntro());
    }





    /**
     * 浅色系statusBar
     */
    public final void setLightStatusBar() {
        View decorView = getWindow().getDecorView();
        // ORs the flag into the current value so flags already set are kept; the light status bar
        // flag makes the status bar icons dark.
        int option =   decorView.getSystemUiVisibility()| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * 将statusBar设置为透明.并使view延伸到statusBar区域
     */
    public final void setTransparentStatusBar() {
        // The window must draw system bar backgrounds for the transparent colour to take effect,
        // and the translucent flag is cleared so it does not lay its own shade over the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This call replaces all system UI flags, so the light status bar flag set in onCreate is
        // cleared; to keep dark icons, setLightStatusBar has to be called after this.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    /**
     * 服务端获得数据后回调
     */
    @Override
    public void onResult(int reqCode, Object rspData) {

    }

    /**
     * 发生错误时回调
     */
    @Override
    public void onError(int reqCode) {

    }


    /**
     * 请求数据的时候，获得数据的方法
     */
    @Override
    public Object obtainData(int requestCode) {
        return null;
    }

    /**
     * 使用默认配置更新资源
     */
    @Override
    public final Resources getResources() {

        // Every call resets the resource configuration to defaults. For example, the font scale
        // goes back to 1, so text sized in sp ignores the user's font size setting. Because
        // getResources is called often, this reset happens on each access.
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 初始化标题栏
     *
     * @param titleString 标题栏文字
     */
    public final void initTitleBar(String titleString, View.OnClickListener navClickListener) {
        // Needs tv_title and iv_back in the layout. The back listener gets 0 as its last argument
        // here and 1 in initTitleBarWithEnd, which is the only difference between the two back
        // buttons.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleString);
        //设置点击左上角退出事件
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new BackClickListener(this,navClickListener,0));
    }

    /**
     * 初始化含有右上角按钮的标题栏
     *
     * @param titleString     标题栏文字
     * @param navClickListener   返回按钮监听
     * @param btnName 右上角按钮文字
     * @param personClickListener 右上角按钮监听
     */
    public final void initTitleBarWithEnd(String titleString,  View.OnClickListener navClickListener, String btnName, View.OnClickListener personClickListener ) {
        //设置标题文字
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleString);
        //设置左上角退出事件
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new BackClickListener(this,navClickListener, 1));
        //设置右上角按钮
        TextView tvEnd = (TextView) findViewById(R.id.tv_end);
        // tv_end must also exist in the layout; the given text and listener are applied as they
        // are.
        tvEnd.setText(btnName);
        tvEnd.setOnClickListener(personClickListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //检查申请的权限结果
        EasyPermissionHelper easyPermissionHelper = EasyPermissionHelper.a();
        // Acts only when the helper holds a current object whose b field is set and whose a field
        // equals requestCode; any other result goes only to super.
        if (easyPermissionHelper.a != null
                && easyPermissionHelper.a.b != null
                && easyPermissionHelper.a.a == requestCode) {
            EasyPermission easyPermission = easyPermissionHelper.a;
            EasyPermissionHelper currentHelper = EasyPermissionHelper.a();
            // Each permission in f is checked again against the helper's b(). The first one still
            // not granted calls b() on the current object and ends the method, so c on the result
            // is reached only when every one is granted.
            for (String permission : easyPermission.f) {
                //仍有权限未授予
                if (ContextCompat.checkSelfPermission(currentHelper.b(), permission) != PackageManager.PERMISSION_GRANTED) {
                    easyPermissionHelper.a.b();
                    return;
                }
            }
            //全部权限已授予
            EasyPermissionResult permissionResult = easyPermission.b;
            if (permissionResult != null) {
                permissionResult.c(easyPermission.a);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfActivity = this;
        //初始化子网络控件
        taskManager = AsyncTaskManager.getInstance(getApplicationContext());
        //获取接口数据
        httpAction = new SealHttpAction();
        //设置浅色系状态栏
        setLightStatusBar();
    }


    /**
     * 请求权限结果，对权限的请求做处理
     * 参数说明：
     * requestCode      请求码和requestPermission一致
     * permissions      传入的权限列表
     * grantResults     授权结果，赋予或拒绝
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //关闭dlg
        EasyPermissionHelper easyPermissionHelper = EasyPermissionHelper.a();
        // Closes the helper's d if it is still showing, before any result is handled.
        if (easyPermissionHelper.d != null && easyPermissionHelper.d.isShowing()) {
            easyPermissionHelper.d.dismiss();
        }

        TextUtils.isEmpty("权限结果回调，隐藏弹窗");
        // Results for NO_REQUEST, or those that arrive while the helper's static map f is null or
        // empty, are dropped.
        if (requestCode == NO_REQUEST) {
        } else if (EasyPermissionHelper.f == null || EasyPermissionHelper.f.size() == 0) {
        } else {
            // The callback registered under this request code; with no callback or an empty
            // permissions array nothing is reported.
            EasyPermissionResult checkPermissionResult = EasyPermissionHelper.f.get(requestCode);
            if (checkPermissionResult != null && permissions.length > 0) {
                // A null grantResults counts as every permission being blocked: each is marked
                // with g, and the full list goes to both b and d.
                if (grantResults == null) {//权限被禁止

                    TextUtils.isEmpty("权限已经被禁止询问");
                    for (String permission: permissions){
                        EasyPermissionHelper.g(permission);
                    }
                    checkPermissionResult.b(requestCode, Arrays.asList(permissions));
                    checkPermissionResult.d(requestCode, Arrays.asList(permissions));

                } else if (grantResults.length >= permissions.length) {
                    List<String> requestPermissionslist = new ArrayList<>();//被授予的权限列表
                    List<String> refusePermissionslist = new ArrayList<>();//被拒绝的权限列表
                    List<String> disallowPermission = new ArrayList<>();//禁止了的权限

                    // Example: permissions [CAMERA, RECORD_AUDIO] with grants [GRANTED, DENIED]
                    // and no rationale for RECORD_AUDIO give granted [CAMERA] and refused and
                    // blocked [RECORD_AUDIO]. b and d each get [RECORD_AUDIO], and c is not called
                    // because not all were granted.
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            requestPermissionslist.add(permission);
                        } else {
                            refusePermissionslist.add(permission);
                            //添加禁止了的权限
                            if (!easyPermissionHelper.b().shouldShowRequestPermissionRationale(permission)) {
                                EasyPermissionHelper.g(permission);
                                disallowPermission.add(permission);
                            }
                        }
                    }

                    //比较权限申请不通过，不再询问列表
                    if (!disallowPermission.isEmpty()) {
                        TextUtils.isEmpty("权限现在被禁止询问");
                        // Blocked permissions are reported through b before refused ones through
                        // d.
                        checkPermissionResult.b(requestCode, disallowPermission);
                    }

                    //比较权限申请被拒绝列表
                    if (!refusePermissionslist.isEmpty()) {
                        TextUtils.isEmpty("权限被拒绝");
                        checkPermissionResult.d(requestCode, refusePermissionslist);
                    }

                    //通过申请结果

                    if (!requestPermissionslist.isEmpty() && requestPermissionslist.size() == permissions.length) {
                        TextUtils.isEmpty("权限已通过");
                        checkPermissionResult.c(requestCode);
                    }
                }
            }
        }
    }

    /**
     * 有焦点时隐藏软键盘
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
        // space hides the keyboard of the focused view. In that case the hide result is returned
        // and super is skipped.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
