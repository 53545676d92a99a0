/*
 * Defines the full set of event callbacks that an advertising reporter must accept: app creation
 * and init, game start, uid, login, sign-up, logout, purchase, exit, home, role changes and
 * Activity lifecycle. AdvertSDK implements it and also calls the same methods on the channel class
 * it loads by reflection, so that class must implement this interface.
 */
package com.jaltano.sdk.advert;

import android.app.Activity;
import android.content.Context;

import com.jaltano.sdk.advert.entity.AdvertEntity;

import java.util.HashMap;

public interface BnAdvertSDK {
    void    create(Context context);
    void    init(Context context);
    void	startGame(Context context);
    void	setUid(AdvertEntity entity);
    void	loginStart(Activity activity);
    void	loginFinish(Activity activity, int errorCode);
    void	signUp(AdvertEntity entity);
    void	logout();
    void    buyStart(Activity activity);
    void	buy(AdvertEntity entity);
    void	buyFinish(Activity activity);
    void	exitGame(Activity activity);
    void	openExitView(Activity activity, int type);
    void	enterHome(Activity activity);
    void 	createRole(HashMap<String, Object> entity);
    void 	updateRole(HashMap<String, Object> entity);
    void	onCreate(Activity activity);
    void	onStart(Activity activity);
    void	onResume(Activity activity);
    void	onPause(Activity activity);
    void	onStop(Activity activity);
    void	onDestroy(Activity activity);
}
