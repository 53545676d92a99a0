package com.jaltano.sdk.entity;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.manager.ProxyApplication;

import com.jaltano.sdk.utils.SdkManager;

/**
 * 服务地址: read once from the asset BnConstant.PATH_bn_service,
 * a JSON object {"domain": main domain, "spare": spare domain, "kick": kick domain}.
 * An empty kick domain turns the kick check off.
 */
public class BnBaseEntity {

    public static String SDK_DOMAIN_NAME = "";
    public static String SDK_DOMAIN_NAME_SPARE = "";
    public static String SDK_KICK_DOMAIN_NAME = "";

    static {
        try {
            // Runs once, at the first use of this class; on any failure the domains keep their
            // initial values and are not read again.
            JSONObject service = new JSONObject(SdkManager.getInstance().readAssetsTxt(ProxyApplication.context, BnConstant.PATH_bn_service));
            SDK_DOMAIN_NAME = service.optString("domain");
            // When "spare" is missing it falls back to the main domain, so doPost finds no
            // different spare address and tries only the main one.
            SDK_DOMAIN_NAME_SPARE = service.optString("spare", SDK_DOMAIN_NAME);
            SDK_KICK_DOMAIN_NAME = service.optString("kick");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
