/*
 * Shows a login panel where the user picks a test or live server and a user from a server-supplied
 * list, then asks that server for a token for the chosen user. The result goes to the caller
 * through the inherited callback, and the dialog closes. The constructor inflates the layout and
 * binds the views. initData then resets the shared login state in BaseDataUtils, sets baseUrl from
 * the radio buttons, and starts the user-list and price-list requests. Choosing a spinner row
 * writes that user's id to BaseDataUtils.userId, which the login button requires to be non-zero
 * and which requestOIDToken sends. Result codes are 0 for success, the server's code or 1 for
 * failure, 101 to go back to login and 102 for cancel.
 */
package cn.jj.opensdk.mbase.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.jj.aggregationsdk.R;
import cn.jj.opensdk.mbase.net.RequestUtils;
import cn.jj.opensdk.mbase.net.VolleyCallback;
import cn.jj.opensdk.mbase.utils.BaseConst;
import cn.jj.opensdk.mbase.utils.BaseDataUtils;
import cn.jj.opensdk.mbase.utils.ParceResultUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ResourceUtils;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MBaseLoginDialog extends MBaseParentDialog implements
        View.OnClickListener {

    public String TAG = "TK_MBaseLoginDialog";

    // 接入方UI
    public ArrayAdapter<String> userListAdapter;
    public Button loginBtn;

    public String nickName = "";

    public Spinner accSpinner;
    public Button loginFailBtn;
    public Button logoutBtn;
    public Button swichBtn;
    public LinearLayout closeLy;

    // 正式/测试模式选择
    public RadioGroup groupRdb;
    public RadioButton testModeRdb;
    public RadioButton onlineModeRdb;

    /**
     * The two lists are filled together, so index i in each refers to the same user. The spinner
     * shows userNameList, and the selection listener reads userInfoList at the same position.
     */
    public List<UserInfo> userInfoList = new ArrayList<UserInfo>();// 用户信息列表
    public List<String> userNameList = new ArrayList<String>();// 用户名称列表

    /**
     * Raised by one for each getUserList call. A response whose captured number no longer matches
     * is dropped, so only the newest request fills the lists. For example, switching mode while
     * request 1 is pending makes its response compare 1 with 2 and return.
     */
    private int userListRequestId = 0;// 最近一次用户列表请求编号

    public Activity activity;


    public MBaseLoginDialog(Activity activity) {
        super(activity, ResourceUtils.getStyle(activity,
                "OpenSDKTheme.FloatingBox"));
        // 点击返回不取消对话框
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        this.activity = activity;

        // Exceptions from the layout lookup, view binding or the first requests are printed and
        // not rethrown, so the constructor always completes.
        try {
            // 初始化用户界面
            this.setContentView(getLayout("opensdk_login_dialog"));
            this.initUI();
            this.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏商品信息
     */
    private void getGoodsList() {
        try {
            // Asks the current server for the price list of BaseDataUtils.appId and keeps the data
            // array in BaseDataUtils.goodsListStr. A network failure clears it to empty and shows
            // a toast; a non-zero code leaves the earlier value in place.
            String urlName = BaseDataUtils.baseUrl + "queryPayConfInfo";
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("appid", BaseDataUtils.appId);

            RequestUtils.requestForJsonObj(urlName, "queryPayConfInfo", jsonRequest,"get", new VolleyCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                         Log.i(TAG, "queryPayConfInfo onSuccess,response:" + response.toString());
                        // 业务逻辑成功
                        if (response.getInt("code") == 0) {
                            JSONArray goodsArray = response.getJSONArray("data");
                            // Stored as raw array text; nothing here parses the items.
                            BaseDataUtils.goodsListStr = goodsArray.toString();
                            Log.e(TAG, "获取报价单成功！"+ BaseDataUtils.goodsListStr);
                        } else {
                            Log.e(TAG, "获取报价单失败！");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(VolleyError error) {
                    Log.e(TAG, "queryPayConfInfo:" + error.toString());
                    BaseDataUtils.goodsListStr = "";
                    Toast.makeText(activity, "获取报价单失败", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the chosen user, the token and both lists, so a mode switch starts empty until the
     * new user list arrives.
     */
    private void initGlobeParams() {
        BaseDataUtils.userId = 0;
        BaseDataUtils.oidRequestToken = "";
        userInfoList.clear();
        userNameList.clear();
    }

    /**
     * All five clickable views send their clicks to onClick, which tells them apart by view id.
     */
    private void initUI() {
        groupRdb = (RadioGroup) findViewById(R.id.rdb_group);
        testModeRdb = (RadioButton) findViewById(R.id.rdb_testMode);
        onlineModeRdb = (RadioButton) findViewById(R.id.rdb_onlineMode);
        accSpinner = (Spinner) findViewById(R.id.user_list);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginFailBtn = (Button) findViewById(R.id.login_fail_btn);
        swichBtn = (Button) findViewById(R.id.switch_btn);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
        closeLy = (LinearLayout) findViewById(R.id.opensdk_header_exit);

        loginBtn.setOnClickListener(this);
        loginFailBtn.setOnClickListener(this);
        swichBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        closeLy.setOnClickListener(this);
    }

    private void initUserAdapter() {
        // The adapter wraps userNameList itself rather than a copy, so names added later appear
        // once notifyDataSetChanged runs.
        userListAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, userNameList);
        userListAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        accSpinner.setAdapter(userListAdapter);
        accSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // 当选择到某一项的时候的回调方法,parent:点击的那个控件,position：点击位置的索引
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ArrayAdapter<String> adpter = (ArrayAdapter<String>) parent
                        .getAdapter();
                String nameStr = adpter.getItem(position);

                // The user at the selected position wins, so duplicate nicknames each resolve
                // to their own user's id.
                if (position >= 0 && position < userInfoList.size()) {
                    // A position beyond userInfoList leaves userId unchanged.
                    BaseDataUtils.userId = userInfoList.get(position).getUserId();
                }
            }

            // 当没有点击，不做任何操作的回调方法
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void requestOIDToken() {
        try {
            // Sends the selected userId with appId. On code 0 it stores the token in BaseDataUtils
            // and the nickname in nickName, then reports 0 with the parsed login result. On any
            // other code it reports that code with user 0 and an empty name. On a network failure
            // it clears the token and reports 1. Each of these branches closes the dialog.
            String urlName = BaseDataUtils.baseUrl + "getOidToken";
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userId", BaseDataUtils.userId);
            jsonRequest.put("appid", BaseDataUtils.appId);

            RequestUtils.requestForJsonObj(urlName, "requestOIDToken", jsonRequest,"get", new VolleyCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        Log.i(TAG, "requestOIDToken onSuccess,response:" + response.toString());
                        int code = response.getInt("code");
                        if (code == 0) {// 请求成功
                            // 获取到token和用户信息
                            JSONObject dataJson = response.getJSONObject("data");
                            BaseDataUtils.oidRequestToken = dataJson.getString("oidToken");
                            nickName = dataJson.getString("nickName");

                            callback.onMsgResp(0,ParceResultUtils.parceLoginResult(BaseDataUtils.userId,nickName));
                            Log.e(TAG, "requestOIDToken success");
                            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            callback.onMsgResp(code,ParceResultUtils.parceLoginResult(0, ""));
                            Log.e(TAG, "requestOIDToken failed");
                            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    Log.e(TAG, "requestOIDToken:" + error.toString());
                    BaseDataUtils.oidRequestToken = "";
                    callback.onMsgResp(1,ParceResultUtils.parceLoginResult(0, ""));
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取接口能正常调用的用户数据
    private void requestUserList() {
        String urlName = BaseDataUtils.baseUrl + "getUserList";
        JSONObject json = new JSONObject();
        // Captured before sending so the callback can compare it with the counter once the
        // response arrives.
        final int requestId = ++userListRequestId;

        RequestUtils.requestForJsonObj(urlName, "getUserList", json,"get", new VolleyCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i(TAG, "requestUserList onSuccess,response:" + response.toString());
                    if (requestId != userListRequestId) {
                        return;
                    }
                    if (response.getInt("code") == 0) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each entry appends one UserInfo and its nickname at the same index,
                        // keeping both lists aligned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject request = jsonArray.getJSONObject(i);
                            UserInfo userInfo = new UserInfo();
                            // userId goes through toString and Integer.valueOf, so a number or a
                            // numeric string both work. Any other text throws, and the catch then
                            // skips the remaining entries and the adapter refresh below, while
                            // entries already added stay in the lists.
                            userInfo.setUserId(Integer.valueOf(request.get("userId").toString()));
                            userInfo.setNickName(request.get("nickName").toString());

                            userInfoList.add(userInfo);
                            userNameList.add(request.get("nickName").toString());
                        }

                        // The spinner adapter is notified on the UI thread because it drives
                        // views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userListAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(VolleyError error) {
                Log.e(TAG, "getUserList:" + error.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed cancels only a cancelable dialog, and the constructor made this one
        // non-cancelable. The dismiss below therefore closes it, after cancel code 102 has been
        // sent.
        super.onBackPressed();
        callback.onMsgResp(102,"");   // 102取消
        Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {// 登录
            // Zero means no user has been chosen yet: initGlobeParams resets it, and only a
            // spinner selection sets it.
            if (BaseDataUtils.userId == 0) {
                Toast.makeText(activity, "请先选择一个用户再登录", Toast.LENGTH_SHORT).show();
                return;
            }
            requestOIDToken();

        } else if (v.getId() == R.id.login_fail_btn) {// 登录错误
            // 0成功 1错误 102取消
            callback.onMsgResp(1,ParceResultUtils.parceLoginResult(0, ""));
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
            dismiss();
        } else if (v.getId() == R.id.switch_btn) {// 切换账号
            // Switch and logout both report 101, so the caller cannot tell them apart by code.
            callback.onMsgResp(101,"");  //101 登录
            Toast.makeText(activity, "需要回到登录页面", Toast.LENGTH_SHORT).show();
            dismiss();
        } else if (v.getId() == R.id.logout_btn) {// 退出
            callback.onMsgResp(101,"");  // 101 登录
            Toast.makeText(activity, "需要回到登录页面", Toast.LENGTH_SHORT).show();
            dismiss();
        } else if (v.getId() == R.id.opensdk_header_exit) {// 关闭
            callback.onMsgResp(102,""); //102取消
            Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Runs at construction and again on every mode change from the radio-group listener. It resets
     * the state, derives isRelease and baseUrl, builds a new adapter and restarts both requests
     * against the chosen server.
     */
    private void initData() {

        initGlobeParams();

        LogUtils.logI(TAG, "isRelease:" + BaseDataUtils.isRelease);
        // The buttons first follow the stored isRelease flag; on a rerun that flag was already set
        // by the listener from the button the user chose.
        if (BaseDataUtils.isRelease) {
            testModeRdb.setChecked(false);
            onlineModeRdb.setChecked(true);
        } else {
            testModeRdb.setChecked(true);
            onlineModeRdb.setChecked(false);
        }

        groupRdb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // findViewById on the group returns the checked RadioButton, which is compared by
                // identity with testModeRdb. Any other id selects the live server.
                if (groupRdb.findViewById(checkedId) == testModeRdb) {
                    BaseDataUtils.isRelease = false;
                    BaseDataUtils.baseUrl = BaseConst.HTTPURLBASE_TEST;
                } else {
                    BaseDataUtils.isRelease = true;
                    BaseDataUtils.baseUrl = BaseConst.HTTPURLBASE;
                }
                // Each rerun also registers a fresh listener on the group and reloads users from
                // the new server.
                initData();
            }
        });

        // Reading the button state just set keeps isRelease and baseUrl consistent with each other
        // before any request URL is built.
        if(testModeRdb.isChecked()){
            BaseDataUtils.isRelease = false;
            BaseDataUtils.baseUrl = BaseConst.HTTPURLBASE_TEST;
        }else{
            BaseDataUtils.isRelease = true;
            BaseDataUtils.baseUrl = BaseConst.HTTPURLBASE;
        }

        Log.e(TAG, "baseUrl:" + BaseDataUtils.baseUrl);
        initUserAdapter();
        requestUserList();
        getGoodsList();
    }

    //接口能正常调用的用户信息
    public class UserInfo {
        public int userId;
        public String nickName;

        public String getNickName() {
            return nickName;
        }

        public int getUserId() {
            return userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    @Override
    public boolean isActivityAvailable() {
        // The parent's dismiss, beginWaiting and endWaiting check this, so they do nothing once
        // the host activity is finishing.
        return activity != null && !activity.isFinishing();
    }


}
