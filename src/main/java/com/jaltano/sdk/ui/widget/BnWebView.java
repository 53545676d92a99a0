/*
 * Wraps a WebView built on the application context, configures its settings, and receives the
 * callbacks of BnWebViewClient and BnWebChromeClient for page progress, tel links, scheme links,
 * external app links, downloaded files and file choosers. Scheme links arrive as a split String
 * array in which element 1 names the action and later elements carry arguments. interceptResult
 * maps that action to a flag, then to a handler that either forwards to a registered listener
 * interface or starts an Intent itself. The tag given to the constructor selects extra settings
 * for PAY and decides which pages hand http links on. Page loads are watched by a time-out that
 * loadState, isTimeOut and a main-thread Handler keep together. Intents start from the fragment
 * when one is set, otherwise from the context.
 */
package com.jaltano.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.webview.BnExternalInterceptListener;
import com.jaltano.sdk.ui.webview.BnFileChoseListener;
import com.jaltano.sdk.ui.webview.BnHttpInterceptListener;
import com.jaltano.sdk.ui.webview.BnOnProgressListener;
import com.jaltano.sdk.ui.webview.BnSchemeInterceptListener;
import com.jaltano.sdk.ui.webview.BnTelInterceptListener;
import com.jaltano.sdk.ui.webview.BnWebChromeClient;
import com.jaltano.sdk.ui.webview.BnWebViewClient;
import com.jaltano.sdk.utils.BnPackgeManager;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.BnWebUtils;
import com.jaltano.sdk.utils.ToastUtils;

import java.net.URLDecoder;

public class BnWebView implements BnOnProgressListener, BnSchemeInterceptListener,BnHttpInterceptListener,BnTelInterceptListener, BnExternalInterceptListener,BnFileChoseListener {

    /**
     * Values for tag. Of these, only PAY, LOGIN_ERROR, UPDATA and BOARD change behaviour inside
     * this class.
     */
    public static final String HIDE = "hide"; //隐藏
    public static final String LOGIN_ERROR = "login_error";
    public static final String TEL_SERVICE = "tel_service";//客服
    public static final String UPDATA = "update";//升级
    public static final String GIFT = "gift";//礼包
    public static final String PAY = "pay";
    public static final String PAY_DETAILS = "pay_details";
    public static final String FULL_SCREEN = "full_screen";//全屏显示界面
    public static final String PERSONAL_CENTER = "personal_center";//个人中心
    public static final String EXERCOSE = "exercise";
    public static final String FORUM = "forum";//论坛链接
    public static final String BOARD = "board";//公告

    /**
     * Starts Activities whenever no fragment is set, and is the Activity used for file choosing in
     * that case.
     */
    private Context context;
    private Fragment fragment;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private BnWebViewClient bnWebViewClient;

    /**
     * Only onPageStarted sets 1, only onPageError sets 2, and onPageRealFinish resets it to 0. The
     * time-out acts only while the value is 1.
     */
    private int loadState = 0;//0 未加载， 1 加载中   2 加载失败
    /**
     * Milliseconds a load may stay in state 1 before it is stopped. A value of 0 or less disables
     * the timer.
     */
    private int timeOut = 15000;
    private Handler timeHandler;
    /**
     * Set when the timer stopped the load, so that the next onPageRealFinish reports onPageTimeOut
     * instead of a normal finish. It is cleared after that report and on error.
     */
    private boolean isTimeOut ;


    private String tag;
    private OnBnInterceptListener onBnInterceptListener;
    private OnAccountInterceptListener onAccountInterceptListener;
    private OnExternalInterceptListener onExternalInterceptListener;
    private OnHttpInterceptListener onHttpInterceptListener;
    private OnInterceptLifeListener onInterceptLifeListener;
    private OnFileChoseListener onFileChoseListener;


    /**
     * Builds and configures the WebView at once. tag has no setter, so the PAY settings and the
     * http routing fixed by it hold for the object's whole life.
     */
    public BnWebView(Context context,String tag){
        this.context = context;
        this.tag = tag;
        init();
    }

    private void showLog(String log){
        BnLog.easyLog("BnWebView",log);
    }

    public void setFragment(Fragment frag){
        this.fragment = frag;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        initView();
        initSetting();
    }

    private void initView() {
        // Built on the application context rather than the context passed in. Activity work still
        // goes through the context field.
        mWebView = new WebView(context.getApplicationContext());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//启用js

        //启用缓存
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheEnabled(true);

        // Appends a fixed token to the platform's default user agent instead of replacing it.
        String userAgent = mWebSettings.getUserAgentString() + " YOUR_APP_KEY";
        mWebSettings.setUserAgentString(userAgent);
        // Lets page audio and video start without a user tap.
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        // Only PAY pages get the wide viewport with the narrow-columns layout.
        if (PAY.equals(tag)){
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            mWebSettings.setUseWideViewPort(true);
        }
        mWebSettings.setAllowFileAccess(true);

        // Both clients call back into this object. A listener set on BnWebView later is therefore
        // picked up without registering the clients again.
        bnWebViewClient = new BnWebViewClient(context);
        bnWebViewClient.setExternalInterceptListener(this);
        bnWebViewClient.setSchemeInterceptListener(this);
        bnWebViewClient.setTelInterceptListener(this);
        bnWebViewClient.setProgressListener(this);
        bnWebViewClient.setFileChoseListener(this);


        BnWebChromeClient chromeClient = new BnWebChromeClient();
        chromeClient.setBnWebFileChoseListener(this);
        chromeClient.setBnOnProgressListener(this);

        // Remote WebView debugging is enabled only when the host app is built debuggable, and only
        // on KITKAT or later where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { // enable WebView debugging in debuggable builds
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Both clients must be attached before any load, or early progress and scheme callbacks
        // would not reach this object.
        mWebView.setWebViewClient(bnWebViewClient);
        mWebView.setWebChromeClient(chromeClient);

    }

    /**
     * Only hides the scroll bars. Passing true leaves the current setting as it is and does not
     * turn them back on.
     */
    public void setScrollShow(boolean show) {
        if (!show) {
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * A null base URL makes the page resolve against about:blank, so relative links in data have
     * no real origin.
     */
    public void loadData(String data){
        if (mWebView!=null) {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    /**
     * 外链跳出
     * @param scheme
     * @param originUrl
     */
    @Override
    public void externalInterceptResult(String scheme, String originUrl) {
        showLog("intercept external: "+scheme+"   "+originUrl);

        // Two-step dispatch: the scheme maps to a flag, then the flag to a handler. Only "weixin"
        // is handled; any other scheme is logged and dropped.
        int flag = -1;
        switch (scheme) {
            case "weixin":
                flag  = 0;
                break;
            default:
                break;
        }
        switch (flag) {
            case 0:
                interceptFromWx(originUrl);
                break;
            default:
                break;
        }
    }

    /**
     * http连接跳出
     * @param originUrl
     * @return  拦截成功返回true
     */
    @Override
    public boolean httpInterceptResult(String originUrl) {
        showLog("intercept http: "+originUrl+"   tag: "+tag);
        // tag must be non-null here, since a String switch on null throws. LOGIN_ERROR, UPDATA and
        // BOARD pages forward the URL and return true. PAY pages also forward it but return false,
        // and every other tag does nothing and returns false. For example, tag "board" gives flag
        // 2, interceptFromHttp runs and the result is true.
        int flag = -1;
        switch (tag) {
            case LOGIN_ERROR:
                flag = 0;
                break;
            case UPDATA:
                flag = 1;
                break;
            case BOARD:
                flag = 2;
                break;
            default:
                break;
        }

        switch (flag) {
            case 0:
            case 1:
            case 2:
                interceptFromHttp(originUrl);
                return true;
            default:
                if (PAY.equals(tag)) {
                    interceptFromHttp(originUrl);
                }
                break;
        }
        return false;
    }

    /**
     * http连接下载文件，并确认打开
     * @param originUrl
     */
    @Override
    public void httpFileEndResult(String originUrl) {
        showLog("intercept file: "+originUrl);
        try {
            // Hands the URL to whatever app handles ACTION_VIEW. Any failure, such as no app to
            // handle it, is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));
            if (fragment != null) {
                fragment.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }catch (Exception e){
            showLog("intercept file and into app error: "+e.getMessage());
        }
    }

    /**
     * scheme连接跳出
     * @param originUrls
     */
    @Override
    public void interceptResult(String[] originUrls) {
        showLog("intercept bn: "+originUrls[1]);
        int flag = -1;
        // originUrls needs at least two elements, with element 1 as the action name; an unknown
        // action leaves flag -1 and does nothing. For example, an array whose element 1 is "copy"
        // and element 2 is "a%20b" gives flag 4, and "a b" is copied.
        switch (originUrls[1]) {
            case "pclose":
                flag = 0; //关闭web
                break;
            case "go":
                flag = 1;
                break;
            case "fly":
                flag = 2; //切换到浏览器
                break;
            case "chgpwd":
                flag = 3; //修改密码
                break;
            case "copy":
                flag = 4; //复制
                break;
            case "wftmini": //打开第三方小程序
                flag = 5;
                break;
            case "bindtel":
                flag = 6;
                break;
            case "unbindtel":
                flag = 7;
                break;
            case "bindreal": //跳转实名认证
                flag = 8;
                break;
            case "outweb":
                flag = 9;
                break;
            case "openview":
                flag = 10;
                break;
            case "logout": //切换账号
                flag = 11;
                break;
            case "order_info": //回调订单信息
                flag = 12;
                break;
            case "wxlogin": //回调微信登录
                flag = 13;
                break;
            case "alipay":
                flag = 14;
                break;
            default:
                break;
        }

        switch (flag) {
            case 0:
                interceptFromClose(originUrls);
                break;

            case 1:
                interceptFromGo(originUrls);
                break;

            case 2:
                interceptFromFly(originUrls);
                break;

            case 3:
                interceptFromChgpwd(originUrls);
                break;

            case 4:
                interceptFromCopy(originUrls);
                break;

            case 5:
                interceptFromWxMini(originUrls);
                break;

            case 6:
                // bindtel and unbindtel share one handler, told apart by type 0 or 1.
                interceptBindTel(0,originUrls);
                break;

            case 7:
                interceptBindTel(1,originUrls);
                break;

            case 8:
                interceptRealName();
                break;

            case 9:
                // "outweb" reuses the "fly" handler, so both open the decoded URL outside this
                // WebView.
                interceptFromFly(originUrls);
                break;

            case 10:
                interceptOpenView(originUrls);
                break;

            case 11:
                interceptLogout();
                break;

            case 12:
                interceptOrderInfo(originUrls);
                break;

            case 13:
                interceptWxLogin(originUrls);
                break;

            case 14:
                interceptAlipay(originUrls);
                break;

            default:
                break;
        }
    }

    protected void interceptFromWxMini(String[] originUrls) {
        if (onBnInterceptListener!=null){
            onBnInterceptListener.interceptFromWxMini(originUrls);
        }
    }

    /**
     * Type 0 needs a number at index 2 and silently skips an empty one. Type 1 ignores the array
     * and passes an empty string.
     */
    protected void interceptBindTel(int type, String[] originUrls) {
        if (onBnInterceptListener==null){
            return;
        }
        if (type==0) {
            if (originUrls.length<=2){
                showLog("bind tel error, the intercept size < 3");
                return;
            }
            String tel;
            if (!TextUtils.isEmpty(originUrls[2])){
                tel = originUrls[2];
                onBnInterceptListener.interceptBindTel(0, tel);
            }
        }else if (type==1){
            onBnInterceptListener.interceptBindTel(1,"");
        }
    }
    protected void interceptRealName() {
        if (onBnInterceptListener!=null){
            onBnInterceptListener.interceptRealName();
        }
    }

    protected void interceptLogout() {
        if (onBnInterceptListener!=null){
            onBnInterceptListener.interceptLogout();
        }
    }

    /**
     * Needs at least three elements. Index 2 is passed on without URL decoding, and the call is
     * made only when OnInterceptLifeListener is set.
     */
    protected void interceptOrderInfo(String[] originUrls) {
        if (onInterceptLifeListener!=null){
            String orderInfo;
            if (originUrls.length>=3){
                orderInfo = originUrls[2];
                onInterceptLifeListener.callBackOrderInfo(orderInfo);
            }else {
                BnLog.easyLog("BnWebView","interceptOrderInfo fail, length < 3");
            }

        }
    }

    /**
     * The code at index 2 is passed on as is, without URL decoding.
     */
    protected void interceptWxLogin(String[] originUrls) {
        if (onAccountInterceptListener!=null){
            String code;
            if (originUrls.length>=3){
                code = originUrls[2];
                onAccountInterceptListener.interceptWxLogin(code);
            }else {
                BnLog.easyLog("BnWebView","interceptWxLogin fail, length < 3");
            }

        }
    }

    /**
     * With no argument the close type is 0; "1" and "2" map to 1 and 2, and any other value makes
     * no call.
     */
    protected void interceptFromClose(String[] originUrl) {
        if (onBnInterceptListener == null) {
            return;
        }
        if (originUrl.length<=2){
            onBnInterceptListener.interceptClos(0);
        } else if (originUrl[2].equals("1")) {
            onBnInterceptListener.interceptClos(1);
        } else if (originUrl[2].equals("2")) {
            onBnInterceptListener.interceptClos(2);
        }
    }

    /**
     * Exactly three elements call with a null referer, and exactly four pass index 3 as the
     * referer. Any other length is ignored.
     */
    protected void interceptFromGo(String[] originUrl) {
        if (onBnInterceptListener == null) {
            return;
        }
        if (originUrl.length==3){
            onBnInterceptListener.interceptGo(originUrl[2],null);
        } else if (originUrl.length==4){
            onBnInterceptListener.interceptGo(originUrl[2],originUrl[3]);
        }

    }

    protected void interceptOpenView(String[] originUrls) {
        if (onBnInterceptListener == null) {
            return;
        }
        // Needs at least four elements: index 2 is the modal value passed raw, index 3 the
        // URL-decoded page URL, and index 4 an optional decoded title. A malformed escape makes
        // URLDecoder throw, and then no call is made.
        if (originUrls.length>3){

            try {
                String modal = originUrls[2];
                String title = null;
                if (originUrls.length>4){
                    if (originUrls[4]!=null && !TextUtils.isEmpty(originUrls[4])){
                        title = java.net.URLDecoder.decode(originUrls[4],"utf-8");
                    }
                }
                String url = java.net.URLDecoder.decode(originUrls[3],"utf-8");
                onBnInterceptListener.interceptOpenView(modal,url,title);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the decoded URL at index 2 with ACTION_VIEW and needs no listener. Errors are only
     * printed.
     */
    protected void interceptFromFly(String[] originUrl) {
        if (originUrl.length>2){
            try {
                String url = java.net.URLDecoder.decode(originUrl[2],"utf-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (fragment != null) {
                    fragment.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    protected void interceptFromChgpwd(String[] originUrl) {
        if (onBnInterceptListener == null) {
            return;
        }
        String type = null;
        // Index 2 is passed raw. With two or fewer elements nothing is called.
        if (originUrl.length>2){
            type = originUrl[2];
            onBnInterceptListener.interceptChgpwd(type);
        }
    }

    protected void interceptFromCopy(String[] originUrl) {
        if (originUrl.length>2){
            try {
                // Decodes index 2 and places it on the clipboard as plain text. This needs no
                // listener.
                String myUrl = java.net.URLDecoder.decode(originUrl[2],"utf-8");
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text",myUrl);

                if (clipData!=null && cmb!=null){
                    cmb.setPrimaryClip(clipData);
                }
                ToastUtils.show("复制成功");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付宝支付拦截
     * @param originUrls
     */
    private void interceptAlipay(String[] originUrls) {
        try {
            // A registered OnInterceptLifeListener takes over with type "alipay" and the raw URL.
            // Otherwise the payment starts here.
            if (originUrls.length>=3){
                String url = originUrls[2];
                if (onInterceptLifeListener!=null){
                    onInterceptLifeListener.interceptActivon("alipay",url);
                }else {
                    startAliPay(url);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * PayTask.payV2 blocks until payment ends, so it runs on a new thread. It uses
     * BnSdkStateManager's payContext rather than this object's context and does nothing unless
     * that is an Activity. The order string is URL-decoded first.
     */
    private void startAliPay(final String url){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String orderInfo = java.net.URLDecoder.decode(url, "UTF-8");
                    Context context = BnSdkStateManager.getInstance().payContext;
                    if (context instanceof Activity){
                        //构造PayTask 对象
                        PayTask alipay = new PayTask((Activity)context);
                        //调用支付接口
                        alipay.payV2(orderInfo, true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Listener first; otherwise the link opens directly. With a fragment it starts for a result
     * with BnConstant.INTENT_WX, but only while the fragment is added, so a detached fragment
     * makes no call. A failure to start shows a toast.
     */
    protected void interceptFromWx(String originUrl) {
        if (onInterceptLifeListener !=null){
            onInterceptLifeListener.interceptActivon("weixin",originUrl);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));
            if (fragment != null) {
                if (fragment.isAdded()){
                    fragment.startActivityForResult(intent,BnConstant.INTENT_WX);
                }
            } else {
                context.startActivity(intent);
            }
        }catch (Exception e){
            ToastUtils.show("打开微信App失败");
        }
    }

    private boolean isWxClientAvailable(Context context) {
        // Only "not_installed" gives false; "installed", "unknown" and any other answer give true.
        String ifPackage = BnPackgeManager.isInstalledApp(context, "com.tencent.mm");
        switch (ifPackage) {
            case "not_installed":
                return false;
            case "installed":
                break;
            case "unknown":
                break;
        }
        return true;
    }

    /**
     * The URL is dropped when no http listener is set.
     */
    protected void interceptFromHttp(String originUrl) {
        if (onHttpInterceptListener!=null){
            onHttpInterceptListener.interceptHttp(originUrl);
        }
    }

    public void setOnBnInterceptListener(OnBnInterceptListener listener) {
        this.onBnInterceptListener = listener;
    }

    public void setOnAccountInterceptListener(OnAccountInterceptListener onAccountInterceptListener) {
        this.onAccountInterceptListener = onAccountInterceptListener;
    }

    public void setOnExternalInterceptListener(OnExternalInterceptListener onExternalInterceptListener) {
        this.onExternalInterceptListener = onExternalInterceptListener;
    }

    public void setOnHttpInterceptListener(OnHttpInterceptListener onHttpInterceptListener) {
        this.onHttpInterceptListener = onHttpInterceptListener;
    }

    public void setOnInterceptLifeListener(OnInterceptLifeListener onInterceptLifeListener){
        this.onInterceptLifeListener = onInterceptLifeListener;
    }

    public void setOnFileChoseListener(OnFileChoseListener onFileChoseListener){
        this.onFileChoseListener = onFileChoseListener;
    }

    private OnProgressListener onProgressListener;
    public interface OnProgressListener{
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
        void onPageRealFinish(WebView view);
        void onPageError(WebView view);
        void onPageTimeOut();
    }

    public void setOnProgressListener(OnProgressListener onProgressListener){
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadState = 1;
        // A redirect starts the page again: the earlier time-out is replaced, not added to.
        if (timeHandler!=null){
            timeHandler.removeCallbacks(timeRunnable);
        }
        // A Handler on the main looper is made for each load. The runnable then runs on the UI
        // thread, where stopLoading is called.
        if (timeOut>0){
            timeHandler = new Handler(Looper.getMainLooper());
            timeHandler.postDelayed(timeRunnable,timeOut);
        }

        if (onProgressListener!=null){
            onProgressListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (onProgressListener!=null){
            onProgressListener.onPageFinished(view, url);
        }
    }

    /**
     * Fires after timeOut ms. If the page has already finished or failed, loadState is no longer 1
     * and nothing happens.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadState == 1){
                loadTimeOut();
            }
        }
    };

    /**
     * The flag is set before stopping, so a finish callback that follows the stop reports
     * onPageTimeOut.
     */
    private void loadTimeOut(){
        isTimeOut = true;
        mWebView.stopLoading();
    }

    @Override
    public void onPageRealFinish(WebView view) {
        // The body runs only while a load is pending, so a repeated finish with state 0 is
        // ignored. A normal finish reports and cancels the timer, and a time-out reports
        // onPageTimeOut. State and isTimeOut are reset even with no progress listener.
        if (loadState!=0){
            loadState = 0;
            if (onProgressListener!=null){
                if (!isTimeOut){
                    onProgressListener.onPageRealFinish(view);
                    if (timeHandler!=null){
                        timeHandler.removeCallbacks(timeRunnable);
                    }
                }else {
                    onProgressListener.onPageTimeOut();
                }
            }
            isTimeOut = false;
        }
    }

    @Override
    public void onPageError(WebView view) {
        // The timer is not cancelled here, but when it fires it sees state 2 and skips the stop.
        loadState = 2;
        if (onProgressListener!=null){
            onProgressListener.onPageError(view);
        }
        isTimeOut = false;
    }

    @Override
    public void telInterceptResult(String tel) {
        showLog("intercept tel: "+tel);
        // tel is used as the whole URI. ACTION_DIAL opens the dialer with the number and does not
        // place the call.
        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        if (fragment==null){
            context.startActivity(it);
        }else {
            fragment.startActivity(it);
        }
    }

    /**
     * 其他scheme跳转（市场、浏览器）
     * @param originUrl
     */
    @Override
    public void otherInterceptResult(String originUrl) {
        showLog("intercept other: "+originUrl);
        // Listener first with type "other"; otherwise the URL opens with ACTION_VIEW and failures
        // are logged.
        if (onInterceptLifeListener!=null){
            onInterceptLifeListener.interceptActivon("other",originUrl);
        }else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));
                if (fragment != null) {
                    fragment.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }catch (Exception e){
                showLog("intercept other and into app error: "+e.getMessage());
            }
        }

    }

    /**
     * Receives the scheme actions that need the host UI. Each method is called only after the
     * argument-length checks in the handlers above pass.
     */
    public interface OnBnInterceptListener {
        void interceptClos(int type);
        void interceptGo(String url,String referer);
        void interceptChgpwd(String chgpwd);
        void interceptBindTel(int type,String tel); //绑定手机
        void interceptOpenView(String modal,String url,String title);//切换web界面
        void interceptFromWxMini(String[] originUrls);
        void interceptRealName();
        void interceptLogout();
    }

    public interface OnAccountInterceptListener{
        void interceptWxLogin(String code);
    }

    public interface OnExternalInterceptListener {
    }

    public interface OnHttpInterceptListener {
        void interceptHttp(String url);
    }

    public interface OnFileChoseListener{
        void getFile(ValueCallback uploadMsg);
    }

    /**
     * In this class, the type passed to interceptActivon is "alipay", "weixin" or "other".
     */
    public interface OnInterceptLifeListener {
        void callBackOrderInfo(String orderInfo);//支付接口
        void interceptActivon(String type,String url); //打开支付宝 微信 其他app
    }

    @Override
    public void getFile(String acceptType,ValueCallback uploadMsg) {
        // Only one route is taken, in this order: a set OnFileChoseListener (which gets no
        // acceptType), then the fragment, then an Activity context through BnWebUtils. With none
        // of them, nothing here answers uploadMsg.
        if (onFileChoseListener!=null){
            onFileChoseListener.getFile(uploadMsg);
        }else if (fragment!=null){
            BnWebUtils.getInstance().fragmentToFile(fragment,acceptType,uploadMsg);
        }else if (context instanceof Activity){
            BnWebUtils.getInstance().activityToFile((Activity) context,acceptType,uploadMsg);
        }
    }

    /**
     * Detaches this object from the WebViewClient only. The chrome client keeps its file and
     * progress listeners.
     */
    public void cancelAllListener(){
        bnWebViewClient.setExternalInterceptListener(null);
        bnWebViewClient.setSchemeInterceptListener(null);
        bnWebViewClient.setTelInterceptListener(null);
        bnWebViewClient.setProgressListener(null);
        bnWebViewClient.setFileChoseListener(null);
    }


    public WebView getWebView(){
        return mWebView;
    }

    /**
     * Read at the next onPageStarted, so a load already being timed keeps its old delay. A value
     * of 0 or less turns the timer off.
     */
    public void setTimeOut(int time){
        this.timeOut = time;
    }
}
