/*
 * Base for channel adapters that acts as both the SDK interface and its lifecycle callback,
 * returning itself for each role and giving every call an empty default. Subclasses override only
 * what their channel supports; a call left at its default does nothing and never invokes its
 * callback.
 */
package com.jaltano.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltano.sdk.BnSDK;
import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.callback.ShowRealNameCallBack;
import com.jaltano.sdk.callback.VerifyNameCallBack;

import java.util.HashMap;

public abstract class ChannelSdk
  implements BnSDK, BnSDK.SdkEventCallback
{
  /**
   * Returns this object, so the SDK and lifecycle roles share one instance and its state.
   */
  public BnSDK getChannelSdk()
  {
    return this;
  }
  
  public BnSDK.SdkEventCallback getSdkLife()
  {
    return this;
  }
  
  /**
   * Empty here; ChannelAdapter calls it through super before starting its own real-name flow.
   */
  @Override
  public void showRealName(Activity activity, ShowRealNameCallBack callback) {}
  
  @Override
  public void init(Context context, int orientation, InitCallBack back) {}
  
  @Override
  public void login(Context context, LoginCallBack back) {}
  
  @Override
  public void loginRsp(String stdSid, HashMap<String, Object> extParam, LoginRspCallback callback) {}
  
  @Override
  public void logout(LoginCallBack back) {}
  
  @Override
  public void onPay(Context context, HashMap<String, String> dataMap, PayCallBack back) {}
  
  @Override
  public void initRoleInfo(HashMap<String, Object> roleMap) {}
  
  @Override
  public void uploadRoleInfo(HashMap<String, Object> roleMap) {}
  
  @Override
  public void showFloat() {}
  
  @Override
  public void closeFloat() {}
  
  @Override
  public void exitGame(Context context, ExitGameCallBack exitCallBack) {}
  
  /**
   * ChannelAdapter does not override this, so through that adapter the callback is never called.
   */
  @Override
  public void verifyName(Activity activity, VerifyNameCallBack realNameCallBack) {}
  
  /**
   * Lifecycle hooks default to no-ops so an adapter need not forward events its channel ignores.
   */
  @Override
  public void onCreate(Activity activity) {}
  
  @Override
  public void onStart(Activity activity) {}
  
  @Override
  public void onRestart(Activity activity) {}
  
  @Override
  public void onResume(Activity activity) {}
  
  @Override
  public void onPause(Activity activity) {}
  
  @Override
  public void onStop(Activity activity) {}
  
  @Override
  public void onDestroy(Activity activity) {}
  
  @Override
  public void onNewIntent(Activity activity, Intent intent) {}
  
  @Override
  public void onWindowFocusChanged(Activity activity, boolean hasFocus) {}
  
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
