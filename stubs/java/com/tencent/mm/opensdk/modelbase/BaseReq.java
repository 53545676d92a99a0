// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android) class of the same
// name: only the members the app calls. The WeChat app is not installed here.
package com.tencent.mm.opensdk.modelbase;

/**
 * 发给微信的请求
 */
public abstract class BaseReq {
}
