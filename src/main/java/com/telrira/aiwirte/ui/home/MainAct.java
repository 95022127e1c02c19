/*
 * Hosts the app's four main pages in a pager tied to a bottom radio group, swaps tab icons on
 * selection, exits on a double back press and refreshes the stored user profile. Selecting a page
 * checks the matching radio button, and checking a button moves the pager, so the two stay in step
 * from either side; this relies on the group's child order matching the fragment list. On create,
 * if a token and a phone number are stored, the GET_USER_INFO code links requestData, obtainData
 * and onResult. onResult writes the returned profile into SPUtils, or clears it when the server
 * code is not 200.
 */
package com.telrira.aiwirte.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.aide.AideFrag;
import com.telrira.aiwirte.ui.create.CreateFrag;
import com.telrira.aiwirte.ui.material.MaterialFrag;
import com.telrira.aiwirte.ui.user.UserFrag;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.NoScrollViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainAct extends BaseHttpFragmentActivity {

    /**
     * Request code shared by requestData, obtainData and onResult for the user-info call.
     */
    public static final int GET_USER_INFO = 0x4005;
    /**
     * Pages in tab order: indexes 0 to 3 correspond to buttons but1 to but4.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public NoScrollViewPager viewPager;
    public RadioGroup tabGroup;
    /**
     * Remembers the previously checked button so its icon can be reset when another one is
     * checked; starts at but1, the first tab.
     */
    public int selectedTabId = R.id.but1;
    public RadioButton tabCreate, tabAide, tabMaterial, tabUser;
    public Drawable createIcon, aideIcon, sourceIcon, myIcon, createIconSelected, aideIconSelected, sourceIconSelected, myIconSelected;
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    public long lastBackTime;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        setTransparentStatusBar();
        setLightStatusBar();

        viewPager = (NoScrollViewPager) findViewById(R.id.fragment_container);
        tabGroup = (RadioGroup) findViewById(R.id.rg_id);
        tabCreate = (RadioButton) findViewById(R.id.but1);
        tabAide = (RadioButton) findViewById(R.id.but2);
        tabMaterial = (RadioButton) findViewById(R.id.but3);
        tabUser = (RadioButton) findViewById(R.id.but4);

        Log.e("xxx", "start---->");
        // Each tab has an outline icon and a filled icon for its selected state; all are loaded
        // once here and reused on every switch.
        createIcon = ContextCompat.getDrawable(this, R.drawable.ic_create);
        createIconSelected = ContextCompat.getDrawable(this, R.drawable.ic_create_fill);
        aideIcon = ContextCompat.getDrawable(this, R.drawable.ic_aide);
        aideIconSelected = ContextCompat.getDrawable(this, R.drawable.ic_aide_fill);
        sourceIcon = ContextCompat.getDrawable(this, R.drawable.ic_source);
        sourceIconSelected = ContextCompat.getDrawable(this, R.drawable.ic_source_fill);
        myIcon = ContextCompat.getDrawable(this, R.drawable.ic_my);
        myIconSelected = ContextCompat.getDrawable(this, R.drawable.ic_my_fill);
        Log.e("xxx", "end---->");

        if (fragments.isEmpty()) {
            fragments.add(new CreateFrag());
            fragments.add(new AideFrag());
            fragments.add(new MaterialFrag());
            fragments.add(new UserFrag());
        }
        // The adapter hands out the same fragment instances from the list instead of creating new
        // ones per position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override public int getCount() {
                return fragments.size();
            }
        });
        // Only onPageSelected acts; scroll progress and scroll-state changes are ignored.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                // Checking the button at the same position fires onCheckedChanged below, whose
                // setCurrentItem then targets the page that is already shown.
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old id is saved before selectedTabId is overwritten so the first switch
                // below can restore that tab's plain icon.
                int oldCheckId = selectedTabId;
                selectedTabId = checkedId;
                //替换图片
                switch (oldCheckId) {
                    case R.id.but1:
                        tabCreate.setCompoundDrawablesWithIntrinsicBounds(null, createIcon, null, null);
                        tabCreate.setCompoundDrawablePadding(0);
                        break;
                    case R.id.but2:
                        tabAide.setCompoundDrawablesWithIntrinsicBounds(null, aideIcon, null, null);
                        tabAide.setCompoundDrawablePadding(0);
                        break;
                    case R.id.but3:
                        tabMaterial.setCompoundDrawablesWithIntrinsicBounds(null, sourceIcon, null, null);
                        tabMaterial.setCompoundDrawablePadding(0);
                        break;
                    case R.id.but4:
                        tabUser.setCompoundDrawablesWithIntrinsicBounds(null, myIcon, null, null);
                        tabUser.setCompoundDrawablePadding(0);
                        break;
                }
                switch (checkedId) {
                    case R.id.but1:
                        tabCreate.setCompoundDrawablesWithIntrinsicBounds(null, createIconSelected, null, null);
                        tabCreate.setCompoundDrawablePadding(ConvertUtils.dp2px(5f));
                        break;
                    case R.id.but2:
                        tabAide.setCompoundDrawablesWithIntrinsicBounds(null, aideIconSelected, null, null);
                        tabAide.setCompoundDrawablePadding(ConvertUtils.dp2px(5f));
                        break;
                    case R.id.but3:
                        tabMaterial.setCompoundDrawablesWithIntrinsicBounds(null, sourceIconSelected, null, null);
                        tabMaterial.setCompoundDrawablePadding(ConvertUtils.dp2px(5f));
                        break;
                    case R.id.but4:
                        tabUser.setCompoundDrawablesWithIntrinsicBounds(null, myIconSelected, null, null);
                        tabUser.setCompoundDrawablePadding(ConvertUtils.dp2px(5f));
                        break;
                    default:
                        break;
                }
                // Maps the button id to a page index; an unknown id leaves -1 and the pager stays
                // where it is.
                int index = -1;
                if (checkedId == R.id.but1) {
                    index = 0;
                } else if (checkedId == R.id.but2) {
                    index = 1;
                } else if (checkedId == R.id.but3) {
                    index = 2;
                } else if (checkedId == R.id.but4) {
                    index = 3;
                }
                if (index >= 0) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        // A limit of 4 keeps every other page, at most 3 positions away, alive, so switching tabs
        // does not destroy and rebuild fragment views.
        viewPager.setOffscreenPageLimit(fragments.size());
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                long curTime = System.currentTimeMillis();
                // Two presses within 2000 ms exit. For example, presses at 10,000 and 11,500 ms
                // differ by 1,500, so the second one exits. A press at 12,500 ms would differ by
                // 2,500, which only shows the toast again and restarts the window.
                if (curTime - lastBackTime > 2000L) {
                    Toast.makeText(MainAct.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackTime = System.currentTimeMillis();
                } else {
                    // Finishes every activity held by the app's activity manager, then this one.
                    MyApp.activityManager.finishAllActivities();
                    finish();
                }
            }
        });
        //更新用户数据
        SPUtils.getInstance();
        String token = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        String phone = SPUtils.preferences.getString("userPhone", "");
        // The profile is requested only when both a token and a phone number are stored; otherwise
        // the stored values stay untouched.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            requestData(GET_USER_INFO);
        }
    }

    /**
     * A null payload or any other request code is ignored.
     */
    @Override public void onResult(int what, Object result) {
        if (null != result) {
            if (what == GET_USER_INFO) {
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    // optString turns a numeric code into text, so both 200 and "200" in the
                    // response pass this check.
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        // data.token and data.userInfo are required: if either is missing,
                        // getString or getJSONObject throws, the catch prints it and nothing is
                        // saved. Fields inside userInfo use optString, so absent ones are saved as
                        // empty strings.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        JSONObject userInfo = data.getJSONObject("userInfo");
                        String userCode = userInfo.optString("userCode");
                        String userPhone = userInfo.optString("userPhone");
                        String userName = userInfo.optString("userName");
                        String userUrl = userInfo.optString("userUrl");
                        String vipState = userInfo.optString("vipState");
                        String vipTime = userInfo.optString("vipTime");
                        String vipDay = userInfo.optString("vipDay");
                        String gender = userInfo.optString("gender");
                        String birthDay = userInfo.optString("birthDay");
                        SPUtils.getInstance().putString("tokenid", token);
                        SPUtils.getInstance().putString("userCode", userCode);
                        SPUtils.getInstance().putString("userPhone", userPhone);
                        SPUtils.getInstance().putString("userName", userName);
                        SPUtils.getInstance().putString("userUrl", userUrl);
                        SPUtils.getInstance().putString("vipState", vipState);
                        SPUtils.getInstance().putString("vipTime", vipTime);
                        SPUtils.getInstance().putString("vipDay", vipDay);
                        SPUtils.getInstance().putString("gender", gender);
                        SPUtils.getInstance().putString("birthDay", birthDay);
                    } else {
                        SPUtils.getInstance().putString("tokenid", "");
                        SPUtils.getInstance().putString("userCode", "");
                        SPUtils.getInstance().putString("userPhone", "");
                        SPUtils.getInstance().putString("userName", "");
                        SPUtils.getInstance().putString("userUrl", "");
                        SPUtils.getInstance().putString("vipState", "");
                        SPUtils.getInstance().putString("vipTime", "");
                        SPUtils.getInstance().putString("vipDay", "");
                        SPUtils.getInstance().putString("gender", "");
                        SPUtils.getInstance().putString("birthDay", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Failed requests are ignored, so the stored profile keeps its previous values.
     */
    @Override public void onError(int what) {
    }

    @Override public Object obtainData(int what) {
        if (what == GET_USER_INFO) {
            return obtainUserInfo();
        }
        return null;
    }

    /**
     * Sends the stored token, or an empty string if none is stored, with an empty JSON body; the
     * preference is read again here rather than reusing the value checked in onCreate.
     */
    private Object obtainUserInfo() {
        SPUtils.getInstance();
        String token = SPUtils.preferences.getString("tokenid", "");
        return LhttpUtil.newPostJsonCall("https://app.example:8099/user/getUserData", token, new JSONObject());
    }
}
