// Plays the app of the WF host framework for the WF plug-in com.wf.sdk.WelsaRioOnline* (the host
// cannot be had; com.wf.sdk.WFSDK and the rest in stubs/java stand in for it): it does the host's
// part and prints what the host receives with System.out. Started by the device
// (-Ddevice.activity=standin.WfHostExample): login starts when init is done, the role data goes up
// when the login result has come, and the later steps are its Buttons.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wf.sdk.WFSDK;
import com.wf.sdk.WelsaRioOnlinePay;
import com.wf.sdk.WelsaRioOnlineUser;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

public class WfHostExample extends Activity {

    private WelsaRioOnlineUser user;
    private WelsaRioOnlinePay pay;
    private boolean loggedIn;

    private static void print(String what) {
        System.out.println("[WfHostExample] " + what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] labels = {"登录", "支付", "注销", "退出"};
        for (final String label : labels) {
            Button button = new Button(this);
            button.setText(label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    step(label);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);

        WFSDK.getInstance().init(this);
        WFSDK.getInstance().setSDKListener(new WFSDK.Listener() {
            @Override
            public void onInitResult(WFInitResult result) {
                print("初始化结果：成功");
                // after the constructor below has returned
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        user.login();
                    }
                });
            }

            @Override
            public void onLoginResult(WFLoginResult result) {
                print("登录结果：" + result);
                loggedIn = true;
                long now = System.currentTimeMillis() / 1000;
                user.submitExtraData(new WFUserRoleInfo(3, "wf_role_01", "WF角色", "1", "0", "1", "s01", now));
                user.submitExtraData(new WFUserRoleInfo(0, "wf_role_01", "WF角色", "1", "0", "1", "s01", now));
                user.submitExtraData(new WFUserRoleInfo(1, "wf_role_01", "WF角色", "2", "0", "1", "s01", now));
                print("已上报角色：创建角色、进入游戏、升级");
            }

            @Override
            public void onLogout() {
                print("注销");
                loggedIn = false;
            }

            @Override
            public void onPaySuccess(WFPayParams params) {
                print("支付成功：" + params.getWfProductId() + " " + params.getCpProductName() + " " + params.getCpPrice() + "分");
            }

            @Override
            public void onResult(int code, String msg) {
                print("结果：" + code + " " + msg);
            }
        });
        user = new WelsaRioOnlineUser(this);
        pay = new WelsaRioOnlinePay(this);
    }

    private void step(String label) {
        print("tap " + label);
        if ("登录".equals(label)) {
            user.login();
        } else if ("退出".equals(label)) {
            user.exit(new WFExitIAPListener() {
                @Override
                public void onFinish() {
                    print("退出");
                    finish();
                }
            });
        } else if (!loggedIn) {
            print("请先登录");
        } else if ("支付".equals(label)) {
            pay.pay(new WFPayParams("wf_product_01", "60钻石", 600));
        } else if (user.isSupportLogout()) {
            user.logout();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WFSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WFSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WFSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WFSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
