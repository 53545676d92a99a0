/*
 * Demo activity that drives the YH_Platform SDK from a screen of buttons: onClick sends each
 * button to one SDK call, and results are shown as toasts through show. On Android 6.0 and later,
 * initialization first goes through a permission request. A successful login feeds a signed server
 * verification request, and the raw response of that request is then handed back to the SDK with
 * onLoginRsp. Payment is a chain of two dialogs, amount then product, that fills the shared amount
 * and productID fields before startPay builds the order. Each overridden lifecycle method forwards
 * to the SDK after the super call.
 */
package com.example.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welsario.qqyx.R;
import com.jaltano.sdk.BnChannelSDK;
import com.jaltano.sdk.utils.ManifestUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.YH_Platform;
import prj.iyinghun.platform.sdk.common.Cryptography;
import prj.iyinghun.platform.sdk.common.Log;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.iapi.OkHttpInterface;
import prj.iyinghun.platform.sdk.network.OkHttpClientInstance;

public class YH_PlatformDemo extends Activity implements View.OnClickListener
{
	/**
	 * Holds this activity so the anonymous callbacks can pass it to the SDK and to Toast.
	 */
	private Activity mActivity;
	private Button   btn_init;			   								// 初始化按钮
	private Button   btn_login;				   							// 拉起登录按钮
	private Button   btn_logout;	   									// 注销账号按钮
	private Button   btn_pay;		   									// 支付按钮
	private Button   btn_create_role;  									// 创建角色信息上报按钮
	private Button   btn_upload_role;		                            // 用户信息上报按钮
	private Button   btn_update_role;	                                // 角色信息更新上报按钮
	private Button   btn_upload_buy;		                            // 购买物品上报
	private Button   btn_get_user_info;	                                // 获取用户信息
	private Button   btn_show_real_name;                                // 显示实名认证界面
	/**
	 * Payment amount in fen (hundredths of a yuan), overwritten by the amount dialog in pay; for
	 * example, input 0.01 becomes 1.
	 */
	private int amount     = 100;                                		// 默认支付金额
	/**
	 * Set by selectProductID to product_01, product_02 or product_03 from the chosen list index,
	 * and read by startPay.
	 */
	private String productID	= "product_01";                           // 默认支付的商品ID
	/**
	 * When true, retryOrders returns at once without touching any order.
	 */
	public boolean isPay;
	/**
	 * Read and then cleared by retryOrders to choose whether its recursive call restarts with a
	 * fresh count.
	 */
	public boolean isPlayRetry;

	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.bn_fragment_username_login);
		
		// Assigned before initView and the SDK onCreate, so later callbacks see a non-null
		// activity.
		mActivity = this;
		// 初始化组件
		initView ();
		// 回调 Activity 的 onCreate () 生命周期
		YH_Platform.getInstance ().onCreate (mActivity);
	}

	
	/**
	 * 初始化组件
	 */
	public void initView ()
	{
		// Each button is looked up by the same resource constant that onClick switches on, so the
		// ids here and the case labels must stay in step.
		btn_init = (Button) findViewById (R.drawable.icon_play_press); 	// 初始化按钮
		btn_login = (Button) findViewById (R.drawable.mintegral_cm_backward_disabled); // 拉起登录按钮
		btn_logout = (Button) findViewById (R.drawable.mintegral_cm_backward_nor); // 注销账号按钮
		btn_pay = (Button) findViewById (R.drawable.mintegral_cm_backward_selected); // 支付按钮
		btn_create_role = (Button) findViewById (R.drawable.gdt_ic_volume_off); // 创建角色信息上报按钮
		btn_upload_role = (Button) findViewById (R.drawable.mintegral_cm_exits_selected);// 进入游戏信息上报
		btn_update_role = (Button) findViewById (R.drawable.mintegral_cm_exits);// 角色信息更新上报
		btn_upload_buy = (Button) findViewById (R.drawable.mintegral_cm_exits_nor);
		btn_get_user_info = (Button) findViewById (R.drawable.gdt_ic_volume_on);
		btn_show_real_name = (Button) findViewById (R.drawable.mintegral_cm_end_animation);
		
		// All buttons share this activity as listener, and onClick tells them apart by view id.
		btn_init.setOnClickListener (this);
		btn_login.setOnClickListener (this);
		btn_logout.setOnClickListener (this);
		btn_pay.setOnClickListener (this);
		btn_create_role.setOnClickListener (this);
		btn_upload_role.setOnClickListener (this);
		btn_update_role.setOnClickListener (this);
		btn_upload_buy.setOnClickListener (this);
		btn_get_user_info.setOnClickListener (this);
		btn_show_real_name.setOnClickListener (this);
	}
	
	
	@Override
	public void onClick (View view)
	{
		// Ids not listed fall to default and do nothing.
		switch (view.getId ())
		{
			case R.drawable.icon_play_press:      	// 初始化
				getPermissions ();
				break;
			
			case R.drawable.mintegral_cm_backward_disabled:       	// 登录
				login ();
				break;
			
			case R.drawable.mintegral_cm_backward_nor:       	// 注销
				logout ();
				break;
			
			case R.drawable.mintegral_cm_backward_selected:       // 支付
				pay ();
				break;
			
			case R.drawable.gdt_ic_volume_off:       // 创建角色
				uploadCreateRole ();
				break;
			
			case R.drawable.mintegral_cm_exits_selected:         // 上报 角色信息
				uploadRoleInfo ();
				break;
			
			case R.drawable.mintegral_cm_exits:         // 更新 角色信息
				updateRoleInfo ();
				break;
			
			case R.drawable.mintegral_cm_exits_nor:         	// 购买 物品信息上报
				uploadBuy ();
				break;
			
			case R.drawable.gdt_ic_volume_on: 						// 获取 用户信息
				getUserInfo ();
				break;
			
			case R.drawable.mintegral_cm_end_animation:						// 显示 实名认证界面
				showRealName ();
				break;
			
			default:
				break;
		}
	}
	
	
	/**
	 * 申请 运行时权限
	 */
	public void getPermissions ()
	{
		//  Android 6.0 以上 需要 获取 运行时权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// 需要申请的权限
			ArrayList <String> permission = new ArrayList <> ();
			// 申请权限
			BnChannelSDK.getInstance ().onRequestRunPermission (this, permission, new ICallback ()
			{
				@Override public void onFinished (int code, JSONObject jsonObject)
				{
					// Only code 66 leads to init; any other code ends silently, so the SDK is not
					// initialized on that path.
					if (code == 66) // 申请权限成功
					{
						show ("权限全部申请成功");
						init ();
					}
				}
			});
		} else
		{
			// Below Android 6.0 permissions are granted at install time, so init runs directly.
			init ();
		}
	}
	
	
	/**
	 * 初始化
	 */
	public void init ()
	{
		// The callback treats code 64 as success and every other code as failure.
		YH_Platform.getInstance ().init (mActivity, 6, true,"游戏版本号", new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				if (64 == code)
				{
					show ("初始化成功");
				} else
				{
					show ("初始化失败");
				}
			}
		});
		
	}
	
	
	/**
	 * 拉起 登录界面
	 */
	public void login ()
	{
		YH_Platform.getInstance ().login (mActivity, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				// Both success (0) and account switch (5) start server verification with the sid
				// before the toast is shown.
				if (code == 0) //  登录成功 的回调
				{
					String uid = responseData.optString ("uid");
					String sid = responseData.optString ("sid");
					getUserInfo (sid, uid);
					show ("登录成功\nSid : " + sid + "\nUserID :" + uid);
				} else if (2 == code) // 登录取消
				{
					show ("登录取消");
				} else if (5 == code) // 切换账号 Loading
				{
					// On an account switch the user id arrives in extra rather than uid, and it is
					// sent to verification in the same slot.
					String extra = responseData.optString ("extra");
					String sid = responseData.optString ("sid");
					getUserInfo (sid, extra);
					show ("切换账号 登录成功  , Sid : " + sid + "\nExtra :" + extra);
				} else if (6 == code) // 注销成功/切换账号用户取消登录
				{
					show ("注销账号");
				} else  // 登录失败
				{
					show ("登录失败");
				}
			}
		});
	}
	
	
	/**
	 * 获取 用户信息
	 */
	public void getUserInfo (String sid, String uid)
	{
		// 进行 二次验证的 地址
		String url = ManifestUtils.get (mActivity, "DEMO_TOKEN_URL").isEmpty () ? "https://token.platform.example/user/token" : ManifestUtils.get (mActivity, "DEMO_TOKEN_URL");
		String gameID = YH_Platform.getInstance ().getGameID ();
		String channelID = YH_Platform.getInstance ().getChannelID ();
		String appId = YH_Platform.getInstance ().getAppID ();
		// The signed string is the parameters joined in alphabetical key order with no separators,
		// followed by the test suffix, then MD5 hashed; for example, appId=A, channelId=C,
		// extra=U, gameId=G and sid=S give appId=AchannelId=Cextra=UgameId=Gsid=Stest.
		StringBuilder si = new StringBuilder ();
		si.append ("appId=").append (appId);
		si.append ("channelId=").append (channelID);
		si.append ("extra=").append (uid);
		si.append ("gameId=").append (gameID);
		si.append ("sid=").append (sid);
		si.append ("test"); // 返回汇管理 后台查看 sk 密钥 , md5 加密
		String sign = Cryptography.md5 (si.toString ());
		
		// Carries the same five values used in the signature, plus debug and the sign itself, so
		// each value must match the signed string exactly.
		HashMap <String, Object> paramsMap = new HashMap <> ();
		paramsMap.put ("gameId", gameID); // 汇管理 后台游戏ID
		paramsMap.put ("channelId", channelID); // 汇管理 后台渠道ID
		paramsMap.put ("appId", appId); // 汇管理 后台游戏AppID ,
		paramsMap.put ("extra", uid); // uid , extra 字段
		paramsMap.put ("sid", sid); // sid , 登录的 sdk 接口 可以获取
		paramsMap.put ("debug", 1); // 测试模式 debug 模式 1 , // 非测试模式 不传 debug 模式 , -1 报错
		paramsMap.put ("sign", sign); // 汇管理 后台游戏识别密钥
		
		OkHttpClientInstance.getInstance ().post (url, paramsMap, new OkHttpInterface.CallBack ()
		{
			@Override public void onSuccess (int code, Call call, Response response, String responseData)
			{
				try
				{
					Log.i ("Token : received");
					JSONObject result = new JSONObject (responseData);
					// A missing ret defaults to 1, so a response without it counts as a failure.
					int ret = result.optInt ("ret", 1);
					if (ret == 0)
					{
						// If content or data is absent, the resulting exception is caught below
						// and only printed, and no message is shown to the user.
						JSONObject content = result.optJSONObject ("content");
						JSONObject data = content.optJSONObject ("data");
						data.optString ("gameId");
						data.optString ("channelId");
						data.optString ("appId");
						String userId = data.optString ("userId");
						data.optString ("accessToken");
						show ("二次验证成功 UID : " + userId);
						
						// The whole raw response string, not just the data object, is handed to
						// the SDK.
						onLoginInfo (responseData);
					} else
					{
						String msg = result.optString ("msg");
						show ("二次验证失败 : " + msg);
					}
				} catch (Exception e)
				{
					// Malformed JSON also ends here, with a stack trace and no toast.
					e.printStackTrace ();
				}
			}
			
			@Override public void onFailure (int errorCode, Call call, String message)
			{
				// Network failures show a retry prompt, and the request itself is not repeated.
				show ("请求二次验证 失败 , 请重试");
			}
		});
	}
	
	
	/**
	 * 回传 服务器登录验证 的数据
	 *
	 * @param loginResultInfo : 二次验证返回的数据
	 */
	public void onLoginInfo (String loginResultInfo)
	{
		// Code 7 means the SDK accepted the verification data; on any other code the msg field is
		// shown.
		YH_Platform.getInstance ().onLoginRsp (loginResultInfo, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				if (code == 7)
				{
					show ("回传 服务器登录验证 的数据 成功");
				} else
				{
					String msg = responseData.optString ("msg");
					show ("回传 服务器登录验证 的数据 失败 : " + msg);
				}
			}
		});
	}
	
	
	/**
	 * 注销 账号
	 */
	public void logout ()
	{
		YH_Platform.getInstance ().logout (mActivity, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				// Only code 21 counts as a successful logout.
				if (21 == code)
				{
					show ("注销账号 成功");
				} else
				{
					show ("注销账号 失败");
				}
			}
		});
	}
	
	
	/**
	 * 拉起 支付 动作
	 */
	public void pay ()
	{
		// 弹出 支付界面
		AlertDialog.Builder builder = new AlertDialog.Builder (mActivity);  // 先得到构造器
		// The phone input type allows digits and the dot, so decimal yuan amounts can be typed;
		// the field starts filled with 0.01.
		final EditText editText = new EditText (mActivity);
		editText.setInputType (InputType.TYPE_CLASS_PHONE);
		editText.setText ("0.01");
		builder.setTitle ("请输入您要支付的金额 , 单位:元");
		builder.setView (editText);
		// The confirm action sits in the negative button slot of the dialog.
		builder.setNegativeButton ("确定", new DialogInterface.OnClickListener ()
		{
			@Override
			public void onClick (DialogInterface dialog, int which)
			{
				if (TextUtils.isEmpty (editText.getText ().toString ()))
				{
					show ("金额输入有误");
					return;
				}
				try
				{
					// 将元转换成分
					Double fen = Double.valueOf (editText.getText ().toString ()) * 100;
					// Rounding instead of casting keeps float error out of the fen value: 19.99
					// times 100 is 1998.9999999999998 as a double, which rounds to 1999 instead of
					// truncating to 1998.
					amount = (int) Math.round (fen);
					// The product dialog opens only after amount is set, so on this path startPay
					// reads the new amount.
					selectProductID ();
					dialog.dismiss ();
				} catch (Exception e)
				{
					e.printStackTrace ();
					// Non-numeric text makes Double.valueOf throw NumberFormatException, which
					// lands here.
					show ("金额输入有误");
				}
			}
		});
		
		builder.show ();
	}
	
	
	/**
	 * 选择 要支付的商品
	 */
	public void selectProductID ()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder (mActivity);  // 先得到构造器
		builder.setTitle ("请输入您要支付的商品");
		// The value -1 preselects no item, so the first tap on an item triggers payment.
		builder.setSingleChoiceItems (new String[]{"商品1", "商品2", "商品3"}, -1, new DialogInterface.OnClickListener ()
		{
			@Override
			public void onClick (DialogInterface dialog, int which)
			{
				try
				{
					// which is the zero-based list index, so tapping the second item gives
					// product_02.
					productID = "product_0" + (which + 1);
					startPay ();
					dialog.dismiss ();
				} catch (Exception e)
				{
					e.printStackTrace ();
				}
			}
		});
		// Cancel has a null listener, so it just closes the dialog, keeps productID at its
		// previous value and starts no payment.
		builder.setNegativeButton ("取消", null);
		builder.show ();
	}
	
	
	/**
	 * 开始 支付
	 */
	public void startPay ()
	{
		HashMap <String, Object> data = new HashMap <> ();
		// The order id is test_ followed by the current Unix time in whole seconds.
		data.put ("cp_order_id", "test_" + (System.currentTimeMillis () / 1000)); // 订单号（必填）（不用判重并且具有唯一性）
		data.put ("role_id", "test_role_id"); // 角色ID （没有则不填）
		data.put ("role_name", "test_role_name"); // 角色名称（必填）
		data.put ("role_level", 99); // 角色等级
		data.put ("vip_level", 1); // VIP等级
		data.put ("server_id", 1); // 本款游戏所属服务器号（必填）
		data.put ("server_name", "s01"); //  本款游戏所属服务器号（必填）
		data.put ("amount", amount); // 支付金额（必填）（单位：分）
		data.put ("product_count", 100); // 购买的商品个数（道具、饰品等）
		data.put ("product_name", "test_商品"); // 商品名称（必填）
		data.put ("product_type", "钻石"); // 商品类型（必填）
		data.put ("product_id", productID); // 商品id（必填）
		data.put ("desc", "购买600钻石"); // 产品描述 （非ASCll码字符）
		data.put ("rate", 10); // 产品倍率
		data.put ("notify_url", "http://www.test.com/notify_url"); // 该服务器号的游戏充值回调地址（必填）
		data.put ("callback_info", "支付回传数据");    // 游戏回调参数（选填）
		YH_Platform.getInstance ().buy (mActivity, data, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
			}
		});
	}
	
	
	/**
	 * 获取 用户信息
	 */
	public void getUserInfo ()
	{
		// Code 1 means the info was fetched; is_real_name defaults to 0, so a missing field reads
		// as not verified.
		YH_Platform.getInstance ().getUserInfo (mActivity, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				if (code == 1)
				{
					int is_real_name = responseData.optInt ("is_real_name", 0);
					if (is_real_name == 1)
					{
						show ("获取 账号的 用户信息成功 , 当前账户 已经实名验证");
					} else
					{
						show ("获取 账号的 用户信息成功 , 当前账户 未实名验证");
					}
					
				} else
				{
					show ("获取 账号的 用户信息失败 , " + responseData.opt ("msg"));
				}
				
			}
		});
	}
	
	
	/**
	 * 显示实名认证界面
	 */
	public void showRealName ()
	{
		// Code 1 is a new verification and 2 an account already verified; any other code shows the
		// msg field.
		YH_Platform.getInstance ().showRealName (mActivity, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				if (code == 1)
				{
					show ("实名验证成功");
				} else if (code == 2)
				{
					show ("当前账户 已经实名验证过");
				} else
				{
					show ("实名验证失败 , " + responseData.opt ("msg"));
				}
			}
		});
	}
	
	
	/**
	 * 创建角色信息 上报
	 */
	public void uploadCreateRole ()
	{
		// The toast is shown right after the call, without waiting for any result from the SDK.
		YH_Platform.getInstance ().onUploadCreateRole (mActivity, getRoleInfo ());
		show ("上报 角色信息 成功");
	}
	
	
	/**
	 * 上报进入游戏信息
	 */
	public void uploadRoleInfo ()
	{
		// Uses the same role map as the other reports, and the toast does not reflect an SDK
		// result.
		YH_Platform.getInstance ().onLoginRoleInfo (mActivity, getRoleInfo ());
		show ("上报 角色信息 成功");
	}
	
	
	/**
	 * 上报角色更新请求
	 */
	public void updateRoleInfo ()
	{
		// The toast is shown unconditionally right after the call returns.
		YH_Platform.getInstance ().onUpdateRoleInfo (mActivity, getRoleInfo ());
		show ("上报 角色升级 成功");
	}
	
	
	/**
	 * 上报购买请求
	 */
	public void uploadBuy ()
	{
		// Sent together with getRoleInfo, so the report carries both the role and the item spent.
		HashMap <String, Object> buyInfo = new HashMap <> ();
		buyInfo.put ("coin", 100);               // 消耗数值
		buyInfo.put ("rcoin", 900);              // 剩余数值(必填)
		buyInfo.put ("aname", "");               // 资源类型如：金币、钻石、点券等(必填)
		buyInfo.put ("icount", 2);               // 物品数量(必填)
		buyInfo.put ("iname", "药瓶");          // 物品名称(必填)
		buyInfo.put ("idecs", "恢复1000生命值");// 物品描述(必填)
		YH_Platform.getInstance ().onBuyItem (mActivity, getRoleInfo (), buyInfo);
		show ("上报 购买物品 成功");
	}
	
	
	// 测试 上报角色 数据
	public HashMap <String, Object> getRoleInfo ()
	{
		// Builds a new map on each call, so callers cannot affect each other's data.
		HashMap <String, Object> roleInfo = new HashMap <> ();
		roleInfo.put ("uid", "test_userid"); // 游戏传的 uid , 当前用户的ID
		roleInfo.put ("rid", "test_role_id");  // 角色id
		roleInfo.put ("rn", "test_role_name");  // 角色名称
		roleInfo.put ("rl", 99);  // 角色等级
		roleInfo.put ("vl", 10);  // 角色Vip 等级
		roleInfo.put ("sid", 1);  // 所在服务器ID
		roleInfo.put ("sn", "s01");  // 所在服务器名称
		roleInfo.put ("rcoin", 1000);  // 剩余金额
		roleInfo.put ("party", "test_公会");  // 所属公会
		roleInfo.put ("rctime", -1);  // 角色创建时间，自定义格式，后台会显示
		return roleInfo;
	}
	
	
	@Override
	public void onBackPressed ()
	{
		// Exit is delegated to the SDK: code 27 ends the app here, code 28 shows the game's own
		// confirm dialog, and other codes leave the app running.
		YH_Platform.getInstance ().exit (mActivity, new ICallback ()
		{
			@Override
			public void onFinished (int code, JSONObject responseData)
			{
				//  退出游戏
				if (27 == code)
				{
					// Finishes the activity and then kills the process outright.
					finish ();
					// 杀掉进程
					int pid = Process.myPid ();
					if (pid != 0)
					{
						Process.killProcess (pid);
					}
				} else if (28 == code) // 走　ｆｌｏｗ退出流程，游戏正常弹出退出框，玩家点击确定游戏退出
				{
					onQuitGameView ();
				}
			}
		});
	}
	
	
	/**
	 * 游戏 按返回键后 , 渠道未做退出处理,
	 * 或渠道走flow退出,游戏弹出退出页面, 玩家点击退出按钮后,游戏退出
	 */
	public void onQuitGameView ()
	{
		// Only the exit button ends the app; continue has an empty listener and simply closes the
		// dialog.
		new AlertDialog.Builder (mActivity)
				.setTitle ("系统提示")
				.setMessage ("请确认是否要退出游戏！")
				.setPositiveButton ("退出游戏", new DialogInterface.OnClickListener ()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						finish ();
						int pid = Process.myPid ();
						if (pid != 0)
						{
							Process.killProcess (pid);
						}
					}
				}).setNegativeButton ("继续游戏", new DialogInterface.OnClickListener ()
		{
			@Override
			public void onClick (DialogInterface dialog, int which)
			{
			}
		}).show ();
	}
	
	
	public void show (final String message)
	{
		// Posting to the main looper lets SDK and network callbacks, which may run on other
		// threads, show toasts, because a Toast needs a thread with a looper.
		new Handler (Looper.getMainLooper ()).post (new Runnable ()
		{
			@Override
			public void run ()
			{
				Toast.makeText (mActivity, message, Toast.LENGTH_SHORT).show ();
			}
		});
	}
	
	
	@Override
	protected void onStart ()
	{
		super.onStart ();
		// 回调 Activity 的 onStart () 生命周期
		YH_Platform.getInstance ().onStart (mActivity);
	}
	
	
	@Override
	protected void onRestart ()
	{
		super.onRestart ();
		// 回调 Activity 的 onRestart () 生命周期
		YH_Platform.getInstance ().onRestart (mActivity);
	}
	
	
	@Override
	protected void onPause ()
	{
		super.onPause ();
		// 回调 Activity 的 onPause () 生命周期
		YH_Platform.getInstance ().onPause (mActivity);
	}
	
	
	@Override
	protected void onResume ()
	{
		super.onResume ();
		// 回调 Activity 的 onResume () 生命周期
		YH_Platform.getInstance ().onResume (mActivity);
	}
	
	
	@Override
	protected void onStop ()
	{
		super.onStop ();
		// 回调 Activity 的 onStop () 生命周期
		YH_Platform.getInstance ().onStop (mActivity);
	}
	
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();
		// 回调 Activity 的 onDestroy () 生命周期
		YH_Platform.getInstance ().onDestroy (mActivity);
	}
	
	
	@Override
	protected void onNewIntent (Intent intent)
	{
		super.onNewIntent (intent);
		// 回调 Activity 的 onNewIntent (Intent intent) 生命周期
		YH_Platform.getInstance ().onNewIntent (mActivity, intent);
	}
	
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged (hasFocus);
		// 回调 Activity 的 onWindowFocusChanged (boolean hasFocus) 生命周期
		YH_Platform.getInstance ().onWindowFocusChanged (mActivity, hasFocus);
	}
	
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult (requestCode, resultCode, data);
		// 回调 Activity 的 onActivityResult (int requestCode, int resultCode, Intent data) 生命周期
		YH_Platform.getInstance ().onActivityResult (mActivity, requestCode, resultCode, data);
	}
	
	
	@Override
	public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[]
			grantResults)
	{
		super.onRequestPermissionsResult (requestCode, permissions, grantResults);
		// Forwards the grant results to the SDK after the framework's default handling.
		YH_Platform.getInstance ().onRequestPermissionsResult (mActivity, requestCode, permissions, grantResults);
	}
	
	
	/**
	 * 补单 重试
	 */
	public void retryOrders (int count, boolean restart)
	{
		// While isPay is set, no retry happens at all.
		if (isPay)
		{
			return;
		}
		if (restart)
		{
			// On restart the count is reset to the number of entries getOrderInfo returns, which
			// is 0 for the empty map it returns here.
			count = getOrderInfo (count).size ();
		}
		getOrderInfo (count);
		if ("post".equals ("成功 || 失败 || 等等"))
		{
			// isPlayRetry is cleared only after the recursive restart call returns, so nested
			// calls still see it set.
			if (isPlayRetry)
			{
				retryOrders (count - 1, true);
				isPlayRetry = false;
			} else
			{
				retryOrders (count - 1, false);
			}
		}
		// When the count reaches 0 without a restart, one restart pass recalculates the count;
		// that pass has restart true and skips this branch, which ends the recursion.
		if (count == 0 && !restart)
		{
			retryOrders (count, true);
		}
	}
	
	
	public HashMap <Object, String> getOrderInfo (int index)
	{
		// Returns a new empty map on each call, so every caller sees a size of 0.
		return new HashMap <> ();
	}
}
