/*
 * Runs the employee home screen, which shows a grid of menu tiles backed by menu_data, the user's
 * avatar and name, and sign-in and contacts shortcuts. onCreate fills menu_data with default tiles
 * from resources and then sends HTTP requests. A type 0 reply rebuilds the tile list, and the
 * other replies set badge counts on tiles matched by type code; onResume refreshes two more badges
 * each time the screen returns. Each change edits menu_data in place and is followed by
 * notifyDataSetChanged on the HomeAdapter that shares the list. A tile tap goes through toIntent,
 * which opens a screen directly or after a token request, and a new avatar is picked, cropped and
 * uploaded across onClick, doOperation, onActivityResult and sendImHttp.
 */
package com.example.employee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.employee.adapter.HomeAdapter;
import com.example.employee.app.MyApplication;
import com.example.employee.attendance.AttendManageActivity;
import com.example.employee.attendance.SignInActivity;
import com.example.employee.bean.HomeMenuBean;
import com.example.employee.bean.MenuBean;
import com.example.employee.bean.UserBean;
import com.example.employee.book.BookContactActivity;
import com.example.employee.guester.ClosePatternPswActivity;
import com.example.employee.guester.VerifyFingerActivity;
import com.example.employee.http.MyHttp;
import com.example.employee.news.NewsCenterActivity;
import com.example.employee.permission.PermissionActivity;
import com.example.employee.plan.VisitActivity;
import com.example.employee.tools.ImageLoaderTool;
import com.example.employee.tools.ImageTools;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyDialog;
import com.example.employee.tools.MyTools;
import com.example.employee.tools.PreferenceCache;
import com.example.employee.tools.SPUtils;
import com.example.employee.webview.OfficeWebViewActivity;
import com.example.employee.webview.TaTangWebActivity;
import com.sytalix.finance.activity.AuthorizationActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.tools.BaseTool;
import com.sytalix.finance.tools.DialogTool;
import com.sytalix.finance.tools.EmToFinanceTool;
import com.sytalix.finance.tools.OnItemClickEvent;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.react.HongShiReactActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: a grid of menu items plus sign-in shortcuts. Replies to requests of type 0 to 3
 * come back through onSuccess below. Other requests use their own callbacks.
 */
public class HomeActivity extends PermissionActivity implements View.OnClickListener, MyHttp.HttpResult {

    GridView gview;
    HomeAdapter adapter;

    /**
     * Set by the first back press and cleared by backHandler 1500 ms later; a second press while
     * it is true finishes the activity.
     */
    private boolean BACK_F = false;

    /**
     * HomeAdapter holds this same list object, which is only cleared and refilled and never
     * reassigned, so edits here plus notifyDataSetChanged redraw the grid.
     */
    List<MenuBean> menu_data = new ArrayList<>();

    TextView home_name;//姓名
    ImageView home_im_label;//头像
    LinearLayout ly_qiandao;//签到到
    LinearLayout ly_setting;//签到退出部分
    private String employeeNo;

    /**
     * Set only when a picked image comes back in onActivityResult, and read by sendImHttp after
     * the crop, so it links the pick step to the upload step.
     */
    private File headImageFile;// 图片文件

    /** 是否从服务器加载头像 **/
    boolean is_down_im = true;


    private String TAG = getClass().getSimpleName();
    /**
     * Last token and server URL returned to getNetWorkToken, also stored in MyApplication under
     * the same keys.
     */
    private String token;
    private String visitServerUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Read from MyApplication, while most requests use UserBean.employeeNo; only
        // getOfficeMessageNum, queryNotReadSysEmpSalary and getLoginFromloanApproval use this
        // field.
        employeeNo=MyApplication.getEmployNo(this);
        // findView must run before setListener, because setListener attaches listeners to views
        // that findView looks up.
        findView();
        setListener();
        // The menu request (type 0) and the badge requests answer asynchronously. A type 0 reply
        // rebuilds menu_data and carries over any badge already set on the default items.
        sendMenuHttp();
        // Its type 2 reply marks the KQGL tile with "!" when the server reports an attendance
        // exception.
        sendExAttendHttp();
        // The constant comes first, so a null activityState just skips the dialog.
        if ("open".equals(UserBean.activityState)) {
            MyDialog.NewsYearDialog(this);
        }

        home_name = (TextView) findViewById(R.id.home_name);
        home_name.setText(UserBean.name);
        // Its type 3 reply feeds the XWZX unread badge through the final else branch of onSuccess.
        sendGetNumHttp();
        // Copies the client id into the G imported from the finance package; TextUtils.isEmpty is
        // true for null and "", so that G always ends up with a non-null string.
        G.CLIENTID = com.example.employee.app.G.CLIENTID;
        G.DimissionFlag = UserBean.DimissionFlag;

        if (TextUtils.isEmpty(G.CLIENTID)) {
            G.CLIENTID = "";
        }

        // The avatar URL is built only from the server address, the image path and
        // UserBean.username, with default_avatar passed to ImageLoaderTool for the display
        // options.
        if (is_down_im)
            ImageLoader.getInstance().displayImage(com.example.employee.app.G.address
                            + com.example.employee.app.G.getImageById  + "?username="
                            + UserBean.username, home_im_label,
                    ImageLoaderTool.setImageOptions(R.drawable.default_avatar));

        // Restores the default for later checks; doOperation is the only other writer and sets it
        // false.
        is_down_im = true;

    }

    /**
     * 初始化View
     */
    private void findView() {
        // The adapter is attached before setData fills the list, so the grid first shows the
        // default tiles from resources until a menu reply replaces them.
        gview = (GridView) findViewById(R.id.gview);
        adapter = new HomeAdapter(this, menu_data);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        gview.setAdapter(adapter);
        setData();

        home_im_label = (ImageView) findViewById(R.id.home_im_label);
        // onClick dispatches on view tags rather than ids: "zero" on this layout opens the sign
        // screen with flag "2", and "zero_in" on ly_setting opens it with flag "1".
        ly_qiandao = (LinearLayout) findViewById(R.id.ly_qiandao);

        // 早班签到退
        ly_qiandao.setTag("zero");

        ly_setting = (LinearLayout) findViewById(R.id.ly_setting);
        // 中班签到退设置
        ly_setting.setTag("zero_in");
        // Taps arrive in onsingleItemClick and go to toIntent with the grid position, which
        // indexes menu_data directly.
        gview.setOnItemClickListener(new OnItemClickEvent() {
            @Override
            public void onsingleItemClick(AdapterView<?> parent, View v,
                                          int position, long id) {
                toIntent(position);
            }
        });
    }

    /**
     * 监听
     */
    private void setListener() {
        // onClick calls equals on each view's tag, so every view registered here needs a non-null
        // tag, set in this method, in findView or in the layout.
        ly_qiandao.setOnClickListener(this);
        ly_setting.setOnClickListener(this);
        home_im_label.setOnClickListener(this);
        findViewById(R.id.ly_book).setOnClickListener(this);
        findViewById(R.id.ly_center).setOnClickListener(this);

        // 头像修改
        home_im_label.setTag("home_im_label");
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, so a tag that matches none of them does nothing; both
        // sign-in branches also pass type true.
        if (v.getTag().equals("zero_in")) {
            Intent intent = new Intent(this, SignInActivity.class); //中班签退
            intent.putExtra("flag", "1");
            intent.putExtra("type", true);
            startActivity(intent);
        }
        if (v.getTag().equals("zero")) {
            Intent intent = new Intent(this, SignInActivity.class);// 签到退界面（早 班签退）
            intent.putExtra("flag", "2");
            intent.putExtra("type", true);
            startActivity(intent);
        }
        if (v.getTag().equals("book")) {
            startActivity(new Intent(this, BookContactActivity.class));
        }
        if (v.getTag().equals("center")) {
            // setIntent passes flag 0 as an int; the XXCX tile opens the same CenterActivity with
            // flag 1 and msgNum instead.
            setIntent(CenterActivity.class, 0);
        }
        if (v.getTag().equals("home_im_label")) {
            // Requests both storage permissions through PermissionActivity's initPermission; the
            // photo picker itself is opened in doOperation.
            initPermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }

    }

    /**
     * @param classz 跳转页面的Class
     * @param flag   Intent中带过去的flag值
     */
    private void setIntent(Class<? extends Activity> classz, int flag) {
        // flag goes in as an int extra, unlike the String flags that onClick gives SignInActivity.
        Intent intent = new Intent(this, classz);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 0 ms shows the toast and posts message 1 for 1500 ms; a second press
        // at 1000 ms finishes the activity, while one at 2000 ms starts over.
        if (BACK_F) {
            finish();
        } else {
            BACK_F = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            backHandler.sendEmptyMessageDelayed(1, 1500);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * only what == 1 clears BACK_F.
     */
    private Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                BACK_F = false;
        }
    };

    /**
     * 获取菜单栏上数量
     */
    private void sendMenuHttp() {
        // No parameters are sent; the type 0 reply is parsed into HomeMenuBean in onSuccess.
        RequestParams params = new RequestParams();
        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 0, com.example.employee.app.G.address
                + com.example.employee.app.G.getImageNum, params, this);
    }

    /**
     * 获取新闻中心未读数量
     */
    private void sendGetNumHttp() {
        RequestParams params = new RequestParams();
        // Sends the work number as workNumber; the reply's result and identify.num fields decide
        // the XWZX badge.
        params.put("workNumber", UserBean.employeeNo);
        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 3, com.example.employee.app.G.address
                + com.example.employee.app.G.address_news
                + com.example.employee.app.G.newsIdentifyByeditNum, params,
                this);
    }

    /**
     * 获取考勤异常
     */
    private void sendExAttendHttp(){
        RequestParams params = new RequestParams();
        params.put("employeeNo", UserBean.employeeNo);
        // Passes null where sendMenuHttp and sendGetNumHttp pass a NetDialog.
        MyHttp.sendHttp(null,this,2,com.example.employee.app.G.address
                + com.example.employee.app.G.exceptionFlag, params, this);
    }

    @Override
    public void onSuccess(int type, String response) {
        if(type == 0){
            try {
                // A parse failure or a null list throws into the catch below, which sends the user
                // back to LoginActivity.
                HomeMenuBean homeMenuBean=JSON.parseObject(response,HomeMenuBean.class);
                // A list of fewer than 9 items is ignored and the default tiles stay: 8 items
                // returns here, while 9 or more replace the defaults.
                if(homeMenuBean.getList().size()<9){
                    return;
                }
                // Copies the current tiles before clearing so their badges can be matched below;
                // clearing in place keeps the list that the adapter holds.
                List<MenuBean> before = new ArrayList<>(menu_data);
                if (menu_data != null && menu_data.size() > 0){
                    menu_data.clear();
                }
                // Server items replace the defaults. Each one starts with an empty num and its
                // badge hidden until a count request fills it, or keeps the badge a count request
                // already set on the default item of its type.
                for (int i = 0; i < homeMenuBean.getList().size(); i++) {
                    MenuBean menuBean = homeMenuBean.getList().get(i);
                    menuBean.setName(menuBean.getName());
                    menuBean.setNum("");
                    menuBean.setType(menuBean.getType());
                    menuBean.setShow(false);
                    // Matches by type code. Example: if the old XWZX tile was shown with num "5",
                    // the new XWZX tile gets "5" and is shown; when several shown tiles match, the
                    // last one wins.
                    for (MenuBean old : before) {
                        if (old.isShow() && old.getType().equals(menuBean.getType())) {
                            menuBean.setNum(old.getNum());
                            menuBean.setShow(true);
                        }
                    }
                    menu_data.add(menuBean);
                }
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
                System.out.println("======= onSuccess Exception 跳回登录页=====");
                Intent intent =  new Intent(this,LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes this activity's task, so pressing back from the
                // login screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // This chain is separate from the type 0 check above, so a type 0 reply also reaches the
        // final else branch. Type 1 is the avatar upload, checked only for a "fail" or "error" flag;
        // the news unread count (type 3) is read in the final else branch.
        if (type == 1) {
            // Only "fail" and "error" produce a message; any other flag is passed over silently.
            if (JsonUtil.getJsontoString(response, "flag").equals("fail")) {
                MyTools.toMSG(this, "上传失败");
            } else if (JsonUtil.getJsontoString(response, "flag").equals("error")) {
                MyTools.toMSG(this, "上传失败");
            }
        } else if(type == 2){
            // Both status "ok" and data "true" are needed; data "false" leaves the KQGL tile as it
            // is, because this branch only sets the badge and never clears it.
            if (JsonUtil.getJsontoString(response, "status").equals("ok")) {
                if(JsonUtil.getJsontoString(response, "data").equals("true")){//有异常
                    for (int j = 0; j < menu_data.size(); j++) {
                        if (menu_data.get(j).getType().equals("KQGL")) {
                            menu_data.get(j).setNum("!");
                            menu_data.get(j).setShow(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Example: result "yes" with identify.num "7" sets the XWZX tile to "7", while num "0"
            // or "" changes nothing, so any earlier badge stays.
            if (JsonUtil.getJsontoString(response, "result").equals("yes")
                    && !JsonUtil.getJsontoJsontoString(response, "identify", "num").equals("0")
                    && !JsonUtil.getJsontoJsontoString(response, "identify", "num").equals("")) {
                for (int j = 0; j < menu_data.size(); j++) {
                    if (menu_data.get(j).getType().equals("XWZX")) {
                        menu_data.get(j).setNum(JsonUtil.getJsontoJsontoString(response, "identify", "num"));
                        menu_data.get(j).setShow(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void doOperation() {
        // Opens the local photo picker through ImageTools and marks that the avatar should not be
        // loaded from the server.
        ImageTools.localPhone(this);
        is_down_im = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop is ignored and the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            // 选择本地图片后开始剪切
            if (requestCode == com.example.employee.app.G.LOCAL_PHONE) {
                // The crop output path is chosen before cropping and kept in headImageFile for the
                // upload that follows the crop result.
                headImageFile = ImageTools.getCropImageFilePath(this);
                ImageTools.startPhotoZoom(this, data.getData(), headImageFile);
            }
            // 剪切完成
            if (requestCode == com.example.employee.app.G.CRIP_PHONE) {
                // A cropped bitmap under "data" is shown at once; the upload below runs even when
                // the extras are empty, because it reads headImageFile.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap b = bundle.getParcelable("data");
                    home_im_label.setImageBitmap(b);

                    Log.d("裁剪路径:", String.valueOf(headImageFile));
                }
                // Uploads as type 1 and then clears both ImageLoader caches: the avatar URL
                // depends only on the username, so a cached copy would otherwise show the old
                // picture.
                sendImHttp();
                //图片加载缓存清除
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
            }
        }
    }

    private void sendImHttp() {
        RequestParams params = new RequestParams();
        // The username names the account and the cropped file is added as the "file" part below.
        params.put("username", UserBean.username);
        try {
            // Without a crop file, or when RequestParams.put throws FileNotFoundException for a
            // missing one, the error is reported and the upload skipped.
            if (headImageFile != null) {
                params.put("file", headImageFile);
            } else {
                Toast.makeText(this, "裁剪图片出错了", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyTools.toMSG(this, "获取图片错误");
            return;
        }
        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 1, com.example.employee.app.G.address + com.example.employee.app.G.editHeadPortarit, params, this);
    }

    /**
     * Does nothing for any type, so a failed menu, badge or upload request leaves the screen
     * unchanged.
     */
    @Override
    public void onFailure(int type, String response) {

    }

    /**
     * Created lazily by getFinanceToken and reused on later WDQB taps.
     */
    Dialog financeDialog = null;

    public void dimissFianceDialog() {
        // The null check is needed because the dialog exists only after the first WDQB tap;
        // onDestroy also calls this method.
        if (financeDialog != null && financeDialog.isShowing()) {
            financeDialog.dismiss();
        }
    }

    public void getFinanceToken() {
        try {
            // The wait dialog is built once and shown only if it is not already visible, so
            // repeated taps do not stack dialogs.
            if (financeDialog == null) {
                financeDialog = DialogTool.WaitDialogWithNotCancelTwo(
                        this, "正在加载中···");
            }

            if (!financeDialog.isShowing()) {
                financeDialog.show();
            }

            // The callback is registered before getToken is called; success unregisters it, while
            // fail leaves it set.
            EmToFinanceTool.setLogin_state(new EmToFinanceTool.LogState() {
                @Override
                public void success() {
                    dimissFianceDialog();
                    PickIntentWay();
                    EmToFinanceTool.setLogin_state(null);
                }

                @Override
                public void fail(final String msg) {
                    dimissFianceDialog();
                    if (!TextUtils.isEmpty(msg)) {
                        // runOnUiThread runs the toast on the main thread whichever thread calls
                        // fail; a null or empty msg shows nothing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HomeActivity.this, msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

            // Logs in with the employee number and UserBean.pw; the outcome arrives through the
            // callback registered above.
            EmToFinanceTool.getToken(HomeActivity.this, UserBean.employeeNo, UserBean.pw, 1);
        } catch (Exception e) {
            // An exception during setup closes the wait dialog so that it does not stay on screen.
            e.printStackTrace();
            dimissFianceDialog();
        }
    }

    /**
     * @param position 选条条目的position
     */
    private void toIntent(int position) {
        try {
            // Dispatches on the tile's type code rather than its position, so the order of the
            // menu reply does not matter; codes not listed here fall through to the final toast.
            if (menu_data.get(position).getType().equals("WDQB")) {
                getFinanceToken();
            } else if (menu_data.get(position).getType().equals("XXCX")) {
                Log.v(TAG,"=========== toIntent 信息查询 =======" + menu_data.get(position).getNum());
                Intent intent = new Intent(this, CenterActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("msgNum",menu_data.get(position).getNum() );
                startActivity(intent);
            } else if (menu_data.get(position).getType().equals("ZXNS")) {
                setIntent(VisitActivity.class, 0);
            } else if (menu_data.get(position).getType().equals("XWZX")) {
                setIntent(NewsCenterActivity.class, 0);
            } else if (menu_data.get(position).getType().equals("XDSP")) {
                getLoginFromloanApproval();
            } else if (menu_data.get(position).getType().equals("CKGZS")) {
                Toast.makeText(this, "正在开发中", Toast.LENGTH_SHORT).show();
            } else if (menu_data.get(position).getType().equals("RCAP")) {
                Toast.makeText(this, "正在开发中", Toast.LENGTH_SHORT).show();
            } else if (menu_data.get(position).getType().equals("YGZP")) {
                // YGZP and PXGL both fetch a token first and open the same React screen with
                // different route names.
                getNetWorkToken("JobNavigator");
            } else if (menu_data.get(position).getType().equals("PXGL")) {
                getNetWorkToken("TrainMainTabNavigator");
            } else if (menu_data.get(position).getType().equals("KQGL")) {
                setIntent(AttendManageActivity.class, 0);
            } else if (menu_data.get(position).getType().equals("BGXT")) {
                setIntent(OfficeWebViewActivity.class, 0);
            } else if (menu_data.get(position).getType().equals("HSSL")) {
                getLoginToken();
            } else
                Toast.makeText(this, "正在开发中", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Catches errors such as a position beyond menu_data or a null type, so such a tap
            // just does nothing.
            e.printStackTrace();
        }
    }

    /**
     * 获取大唐登录状态
     */
    private void getLoginToken() {
        // A GET with the employee code in the query; the reply goes to the callback below rather
        // than to the activity's onSuccess, so type 400 is never matched there.
        MyHttp.sendHttpGet(MyDialog.NetDialog(this), this, 400, com.example.employee.app.G.address
                        + com.example.employee.app.G.getDaTangToken+"?employeeCode="+UserBean.employeeNo,
                new MyHttp.HttpResult() {
                    @Override
                    public void onSuccess(int type, String response) {
                        if("200".equals(JsonUtil.getJsontoString(response, "flag"))){
                            // back is itself a JSON string; redictUrl is read from inside it and
                            // passed on as msgUrl.
                            String strBack = JsonUtil.getJsontoString(response, "back");
                            String url = JsonUtil.getJsontoString(strBack, "redictUrl");

                            Intent intent = new Intent(HomeActivity.this, TaTangWebActivity.class);
                            intent.putExtra("msgUrl",url);
                            startActivity(intent);
                        }else {
                            // A reply other than 200 shows the server's msg when one is present.
                            if (JsonUtil.getJsontoString(response, "msg") != null){
                                MyTools.toMSG(HomeActivity.this, JsonUtil.getJsontoString(response, "msg"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int type, String response) {

                    }
                });

    }
    /**
     * 判断登录的方式
     */
    private void PickIntentWay() {
        // login_state is compared with equals, so it must be set before this runs. "0" goes to a
        // local unlock step, "1" opens authorization, "01" reports a lock, and anything else
        // reports a network error.
        if (EmToFinanceTool.login_state.equals("0")) {
            // The fingerprint check comes before the gesture check, and only the fingerprint path
            // also finishes this activity.
            if (PreferenceCache.getFingerFlg()) {
                startActivity(new Intent(HomeActivity.this,
                        VerifyFingerActivity.class));
                finish();
            } else if (PreferenceCache.getGestureFlag()) {
                Intent intent = new Intent(HomeActivity.this,
                        ClosePatternPswActivity.class);
                intent.putExtra("gestureFlg", 3);
                startActivity(intent);
            } else {
                Intent intent = new Intent(HomeActivity.this,
                        com.sytalix.finance.activity.MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("address", com.example.employee.app.G.address);
                bundle.putString("username", UserBean.username);
                // The session id is added only when G.SESSION_ID is non-null.
                if (com.example.employee.app.G.SESSION_ID != null)
                    bundle.putString("jsessionid", com.example.employee.app.G.SESSION_ID.getValue());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        } else if (EmToFinanceTool.login_state.equals("1")) {
            Intent intent = new Intent(HomeActivity.this,
                    AuthorizationActivity.class);
            // Passes the employee number and password under the keys "use" and "pw", along with
            // the server address and username.
            intent.putExtra("use", UserBean.employeeNo);
            intent.putExtra("pw", UserBean.pw);
            intent.putExtra("address", com.example.employee.app.G.address);
            intent.putExtra("username", UserBean.username);
            if (com.example.employee.app.G.SESSION_ID != null)
                intent.putExtra("jsessionid", com.example.employee.app.G.SESSION_ID
                        .getValue());
            startActivity(intent);
        } else if (EmToFinanceTool.login_state.equals("01")) {
            BaseTool.toMSG(this, "登录已被锁定");
        } else {
            BaseTool.toMSG(this, "网络异常");
        }

    }

    /**
     * 设置数据
     */
    private void setData() {
        // Clears first, so calling setData again does not duplicate tiles.
        menu_data.clear();
        String[] name = this.getResources().getStringArray(R.array.home_name);
        String[] style = this.getResources().getStringArray(R.array.home_style);
        // Icons pair with name and style by index. The loop runs over name.length, so home_style
        // needs at least that many entries and this array needs that many icons (it has 10).
        int[] r_id = {R.drawable.home_inquire,R.drawable.oa, R.drawable.home_job, R.drawable.home_news,
                R.drawable.home_loan, R.drawable.home_purse, R.drawable.home_attend, R.drawable.home_train,
                R.drawable.home_hr, R.drawable.home_idea};

        for (int i = 0; i < name.length; i++) {
            MenuBean bean = new MenuBean();
            bean.setName(name[i]);
            // Default tiles start with num "-100" and a hidden badge until a server reply replaces
            // them or marks them.
            bean.setNum("-100");
            bean.setType(style[i]);
            bean.setShow(false);
            bean.setImId(r_id[i]);
            menu_data.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, including the first one right after onCreate. Their
        // replies can arrive before the type 0 reply, whose carry-over keeps only the badges that
        // are shown.
        getOfficeMessageNum();
        queryNotReadSysEmpSalary();
    }

    /**
     * 获取token并跳转到对应的页面
     *
     * @param routeName 页面路由名
     */
    private void getNetWorkToken(final String routeName) {
        RequestParams params = new RequestParams();
        // routeName is final so that the callback can pass it to the React screen; the reply goes
        // to that callback, not the activity's onSuccess.
        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 400, com.example.employee.app.G.address
                        + com.example.employee.app.G.getEworkToken , params,
                new MyHttp.HttpResult() {

                    @Override
                    public void onSuccess(int type, String response) {
                        if ("200".equals(JsonUtil.getJsontoString(response, "flag"))) {
                            Log.v(TAG, "routeName: "+routeName+" ， s:"+ response);
                            // On flag "200" the token and visitServerUrl are kept in fields and in
                            // MyApplication and are also sent as extras together with routeName.
                            token = JsonUtil.getJsontoString(response, "token");
                            visitServerUrl = JsonUtil.getJsontoString(response, "visitServerUrl");

                            Bundle bundle = new Bundle();
                            bundle.putString("token",token);
                            bundle.putString("visitServerUrl",visitServerUrl);

                            MyApplication application = (MyApplication) getApplication();
                            application.put("token", token);
                            application.put("visitServerUrl", visitServerUrl);

                            Intent intent = new Intent(HomeActivity.this, HongShiReactActivity.class);
                            intent.putExtra("token",token);
                            intent.putExtra("visitServerUrl",visitServerUrl);
                            intent.putExtra("routeName",routeName);
                            startActivity(intent);
                        } else {
                            if (JsonUtil.getJsontoString(response, "msg") != null) {
                                MyTools.toMSG(HomeActivity.this, JsonUtil.getJsontoString(response, "msg"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int type, String response) {

                    }
                });
    }

    /**
     *  获取待办办公消息
     */
    private void getOfficeMessageNum(){
        String toDoNum = com.example.employee.app.G.address +
                com.example.employee.app.G.getTodoNums.replace("$1",employeeNo);

        MyHttp.sendHttpGet(null, this, 100, toDoNum, new MyHttp.HttpResult() {
            @Override
            public void onSuccess(int type, String s) {
                try {
                    if(JsonUtil.getJsontoString(s, "flag").equals("200")){
                        // Integer.valueOf throws on a non-numeric back, and the catch then leaves
                        // the tiles unchanged. Example: back "4" shows 4 on BGXT, while "0" hides
                        // the badge but keeps its old num.
                        Integer num=Integer.valueOf(JsonUtil.getJsontoString(s,"back"));
                        for (int j = 0; j < menu_data.size(); j++) {
                            if (menu_data.get(j).getType().equals("BGXT")) {
                                if (num > 0){
                                    menu_data.get(j).setNum(num.toString());
                                    menu_data.get(j).setShow(true);
                                }else {
                                    menu_data.get(j).setShow(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }


    /**
     *  获取未读工资条
     */
    private void queryNotReadSysEmpSalary(){
        // Built from the G imported at the top rather than com.example.employee.app.G, with the
        // employee number passed as empNo.
        String unreadSalaryUrl = G.address + G.queryNotReadSysEmpSalary + "?empNo=" + employeeNo;
        MyHttp.sendHttpGet(null, this, 130, unreadSalaryUrl, new MyHttp.HttpResult() {
            @Override
            public void onSuccess(int type, String s) {
                try {
                    // On state "000000", body "2" shows 2 on the XXCX tile, while 0 or less clears
                    // num and hides the badge, unlike BGXT, which keeps its num.
                    if(JsonUtil.getJsontoString(s, "state").equals("000000")){
                        Integer num=Integer.valueOf(JsonUtil.getJsontoString(s, "body"));
                        for (int j = 0; j < menu_data.size(); j++) {
                            if (menu_data.get(j).getType().equals("XXCX")) {
                                if (num > 0){
                                    menu_data.get(j).setNum(num.toString());
                                    menu_data.get(j).setShow(true);
                                }else {
                                    menu_data.get(j).setNum("");
                                    menu_data.get(j).setShow(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 小贷审批登录
     */
    public void getLoginFromloanApproval(){
        // The small-loan host plus a path template whose "$1" is replaced by employeeNo.
        String url = com.example.employee.app.G.SmallLoanApplyHost+com.example.employee.app.G.smallLoan.replace("$1",employeeNo);
        MyHttp.sendHttpGet(MyDialog.NetDialog(this),this,370,url,new MyHttp.HttpResult() {
                    @Override
                    public void onSuccess(int type, String response) {
                        try {
                            // On status "200" the data field is saved through SPUtils before the
                            // React screen opens at MyApprovalNavigation with the host plus "/" as
                            // server URL; otherwise the server's message is shown when present.
                            if (JsonUtil.getJsontoString(response, "status").equals("200")){
                                String data = JsonUtil.getJsontoString(response,"data");
                                SPUtils.saveSamllLoanUser(data);
                                Intent intent = new Intent(HomeActivity.this, HongShiReactActivity.class);
                                intent.putExtra("routeName","MyApprovalNavigation");
                                intent.putExtra("visitServerUrl",com.example.employee.app.G.SmallLoanApplyHost+"/");
                                startActivity(intent);
                            } else {
                                if (JsonUtil.getJsontoString(response, "message") != null){
                                    MyTools.toMSG(HomeActivity.this, JsonUtil.getJsontoString(response, "message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int type, String response) {

                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the finance wait dialog, which may still be showing if the activity ends during
        // the token request.
        dimissFianceDialog();
    }
}
