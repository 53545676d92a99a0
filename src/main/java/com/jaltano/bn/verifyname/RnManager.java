/*
 * Coordinates real-name verification as a lazily created singleton: it holds the verification
 * data, queues game (CP) callbacks until that data exists, and opens RnHelper dialogs for the
 * gate, visitor, non-visitor, payment and CP flows. Most flows set an RnCallback on their
 * PlayLimitRule and push the rule onto pendingTasks before showing a dialog. The visitor flow
 * instead binds its rule as visitorTask. When RnHelper reports success, error or cancel, the whole
 * queue is drained with that outcome, and the bound visitor rule is then notified too. The visitor
 * rule carries a stage (1 prompt shown, 2 counting down, 3 limit exceeded) that decides which code
 * its listener receives. While the countdown is on, a main-thread Handler ticks once a minute and
 * delegates each check to FloatCusserDefaultLayout with a TimeLimitCallback.
 */
package com.jaltano.bn.verifyname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jaltano.bn.bnfloat.TimerFloatManager;
import com.jaltano.bn.bnfloat.widget.FloatCusserDefaultLayout;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.model.UserInfoModel;
import com.jaltano.sdk.callback.OnCpRealNameListener;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.model.MainModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;

import java.util.LinkedList;

/**
 * 实名认证流程管理：实名数据、CP 监听、各类实名弹框以及游客在线时长计时
 */
public class RnManager {
    /**
     * Created on the first getInstance call; the constructor builds the RnHelper from
     * BnSdkStateManager's initContext as it stands at that moment.
     */
    private static RnManager instance;
    private RnManager(){
        initHelper();
    }
    public static RnManager getInstance(){
        if (instance==null){
            synchronized (RnManager.class){
                if (instance==null){
                    instance=new RnManager();
                }
            }
        }
        return instance;
    }

    static void log(String msg){
        BnLog.easyLog("BnRnManager",msg);
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * initHelper
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private RnHelper rnHelper;
    /**
     * Wires the single RnHelper's three outcomes to the queue-draining methods, so success, error
     * and cancel each resolve every queued task and the bound visitor rule with the matching
     * RnCallback method.
     */
    private void initHelper(){
        rnHelper=new RnHelper(BnSdkStateManager.getInstance().initContext);
        rnHelper.setListener(new RnHelper.HelperListener() {
            @Override
            public void onSuccess() {
                showPendingTasks();
            }

            @Override
            public void onError() {
                dismissPendingTasks();
            }

            @Override
            public void onCancel() {
                closePendingTasks();
            }
        });
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * rn data
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private String verifyExtra;
    /**
     * Together with verifyExtra, this is the payload handed to CP listeners; hasRnData requires
     * both to be non-empty.
     */
    private String verifyData;
    public final String getVerifyExtra(){
        return verifyExtra;
    }
    public final String getVerifyData(){
        return verifyData;
    }


    /**
     * Stores both values even when they are empty or null. Only when both are non-empty does it
     * stop the visitor countdown; otherwise flushCpListeners returns at once, so a partial update
     * leaves waiting listeners queued.
     */
    public final void updateRnData(String data,String extra){
        BnLog.easyLog("BnRnManager","update rn data "+ data+" "+ extra);
        this.verifyData = data;
        this.verifyExtra = extra;
        if (hasRnData()){
            stopCountdown();
        }
        flushCpListeners();
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * listener added by cp
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private LinkedList<OnCpRealNameListener> cpListeners=new LinkedList<>();
    /**
     * When data is already present, the listener is answered at once with code 1 and never stored.
     * Otherwise it waits at the head of cpListeners until updateRnData supplies both values, or
     * until clearAll discards it.
     */
    public final void addCpListener(OnCpRealNameListener listener){
        if (hasRnData()){
            listener.onResult(1,"获取实名认证信息成功",verifyData, verifyExtra);
        }else {
            cpListeners.push(listener);
        }
    }
    /**
     * push and pop both work at the head of the list, so listeners are answered newest first. Each
     * entry is popped before its call, so a registration is answered at most once.
     */
    private void flushCpListeners(){
        if (!hasRnData()||cpListeners==null)return;
        while (!cpListeners.isEmpty()){
            OnCpRealNameListener listener=cpListeners.pop();
            if (listener!=null){
                BnLog.easyLog("BnRnManager","callback to cp rn listener");
                listener.onResult(1,"获取实名认证信息成功",verifyData, verifyExtra);
            }
        }
    }
    public final boolean hasRnData(){
        return !TextUtils.isEmpty(verifyData)&&
                !TextUtils.isEmpty(verifyExtra);
    }
    /**
     * Acts only when data is present: it closes any open helper dialog and resolves everything
     * waiting as a success, the same path RnHelper's onSuccess takes.
     */
    private void resetWhenInvalid(){
        if (!hasRnData())return;
        if (rnHelper!=null&&rnHelper.isShowing()){
            rnHelper.dismiss();
        }
        showPendingTasks();
    }
    /**
     * Drops the data, the queued tasks, the bound visitor rule and the CP listeners without
     * calling any of their callbacks. The countdown state and the timer window are left as they
     * are; stopCountdown handles those separately.
     */
    public final void clearAll(){
        if (rnHelper!=null&&rnHelper.isShowing()){
            rnHelper.dismiss();
        }

        BnLog.easyLog("BnRnManager","clear all list");
        verifyData=null;
        verifyExtra=null;
        pendingTasks=new LinkedList<>();
        visitorTask=null;
        cpListeners=new LinkedList<>();
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 实名认证，刷新账号，获取实名信息入口
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public final void verifyRealName(String realName, String idNumber){
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.verifyName(realName,idNumber,new UserInfoModel.VerifiNameCallBack() {
            @Override
            public void finish(int code, String msg, String data, String extra) {
                // Only code 1 leads to an account refresh; any other code ends here with nothing
                // reported back to the caller.
                if (code==1){
                    refreshAccountInfo(null);
                }
            }
        });
    }
    public final void refreshAccount(){
        refreshAccountInfo(null);
    }
    /**
     * Uses the current login's username and token. The entity is stored only when it and its
     * verify_v3 field are non-null, but resetWhenInvalid and the listener run in every case,
     * including when the callback receives null.
     */
    public final void refreshAccountInfo(final OnInfoReady listener){
        new MainModel().requestUserInfo(
                LoginSDK.getInstance().getLoginData().username,
                LoginSDK.getInstance().getLoginData().token,
                new MainModel.UserInfoCallBack() {
                    @Override
                    public void finish(AccountInfoEntity accountInfoEntity) {
                        if (accountInfoEntity !=null&& accountInfoEntity.verify_v3!=null){
                            BnSdkData.getInstance().setAccountInfo(accountInfoEntity);
                        }
                        resetWhenInvalid();
                        if (listener!=null){
                            listener.onFinish();
                        }
                    }
                });
    }
    /**
     * Called after refreshAccountInfo has handled the response, whether or not account info was
     * stored.
     */
    public interface OnInfoReady{
        void onFinish();
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 非游客实名验证入口
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public final void showUnVisitorWindow(PlayLimitRule task){
        if (task==null)return;
        Context loginContext = BnSdkStateManager.getInstance().loginContext;
        RnDialog dialog = new RnDialog(loginContext);
        dialog.closeText="退出游戏";
        // The non-visitor dialog reports 1 on success and 0 on both error and cancel. The rule is
        // queued below so that RnHelper's outcome, or resetWhenInvalid, resolves it.
        task.setRnCallback(new RnCallback() {
            @Override
            public void onSuccess(PlayLimitRule rule) {
                log("UnVisitor rn success");
                if (rule!=null&&rule.getResultListener()!=null){
                    rule.getResultListener().onResult(1);
                }
            }
            @Override
            public void onError(PlayLimitRule rule) {
                log("UnVisitor rn error");
                if (rule!=null&&rule.getResultListener()!=null){
                    rule.getResultListener().onResult(0);
                }
            }
            @Override
            public void onCancel(PlayLimitRule rule) {
                log("UnVisitor rn cancel");
                if (rule!=null&&rule.getResultListener()!=null){
                    rule.getResultListener().onResult(0);
                }
            }
        });
        pendingTasks.push(task);
        BnLog.easyLog("BnRnManager","will show UnVisitor window");
        showDialog(dialog, 2, 2);
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 实名强制验证入口
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    /**
     * 展示实名强制验证
     *
     * @param visitorTask
     */
    public final void showRealNameGate(PlayLimitRule visitorTask) {
        // Shows the dialog only while today's count is within the rule's maximum; -1 on either
        // side means no dialog. For example, max 3 with count 2 still shows, count 3 does not.
        // Otherwise the result is 2.
        if (visitorTask==null)return;
        int realNameRequest=visitorTask.getMaxTimes();//次数限制
        // The gate passes 0 here, where showVisitorWindow passes 1.
        int realNameTimes= FloatCusserDefaultLayout.nextDailyCount(0);
        if (visitorTask.getMaxTimes()!=-1 && //次数限制
                realNameTimes!=-1 && //实名认证次数
                realNameTimes<realNameRequest){
            showRealNameDialog(visitorTask);
        }else {
            // No dialog is shown and nothing is queued in this branch; 2 is also what the visitor
            // flow reports when it shows no prompt.
            if (visitorTask.getResultListener() !=null){
                visitorTask.getResultListener().onResult(2);
            }
        }
    }
    /**
     * Outcomes go through UnForceListener: 1 on success, 3 on error or cancel. Only the appended
     * closing phrase is red, because the span covers that builder alone.
     */
    private void showRealNameDialog(PlayLimitRule visitorTask){
        visitorTask.setRnCallback(new UnForceListener(this));
        RnDialog dialog = new RnDialog(BnSdkStateManager.getInstance().loginContext);
        //文案
        SpannableStringBuilder content1 = new SpannableStringBuilder("根据国家相关法规，网游用户需要使用有效身份证件进行");
        SpannableStringBuilder content4 = new SpannableStringBuilder("实名认证。");
        content4.setSpan(new ForegroundColorSpan(Color.RED), 0, content4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content1.append(content4);

        dialog.message=content1;
        dialog.closeText="下次再说";//取消
        dialog.cancelText="下次再说";//取消
        dialog.confirmText="实名认证";//确认

        // Queued before the dialog is shown so that the helper's outcome finds it; when several
        // rules are queued, all of them receive the same outcome.
        pendingTasks.push(visitorTask);
        showDialog(dialog, 1, 1);
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 游客实名验证入口
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    PlayReminderRule visitorTask;
    /**
     * 展示游客实名认证
     *
     * @param visitorTask
     */
    public final void showVisitorWindow(PlayReminderRule visitorTask) {
        if (visitorTask==null)return;
        String visitorRealName = visitorTask.visitorSwitch;//游客实名认证开关
        int visitorRealNameRequest = visitorTask.getVisitorMaxTimes();//游客实名认证次数
        // Only the exact string "1" enables the flow. Any other value, including null, reports 2
        // without binding the rule or starting a countdown.
        if ("1".equals(visitorRealName)){
            BnLog.easyLog("BnRnManager","Visitor rn open switch");
            // Bound before the count check so that both the prompt branch and the countdown branch
            // reach this rule through the visitorTask field.
            bindVisitorTask(visitorTask);

            int nowTimes=FloatCusserDefaultLayout.nextDailyCount(1);
            if (visitorRealNameRequest!=-1&& //次数限制
                    nowTimes!=-1&& //记录成功
                    nowTimes<visitorRealNameRequest){
                BnLog.easyLog("BnRnManager","Visitor rn has times");
                // Stage 1 marks the first prompt: onVisitorSuccess then reports 1 instead of 4,
                // and onVisitorCancel starts the countdown.
                visitorTask.setStage(1);
                //展示弹框
                Context loginContext = BnSdkStateManager.getInstance().loginContext;
                RnDialog dialog = new RnDialog(loginContext);
                //游戏时长限制
                double warnTime=visitorTask.getTimeLimit();
                String limitStr="";
                // Limits above 1 hour keep the double text, e.g. 2.0 gives "2.0小时". Limits up to 1
                // become whole minutes, e.g. 0.5 gives "30分钟" and 1.0 gives "60分钟". Zero or
                // negative limits leave the text empty.
                if (warnTime>1) {
                    limitStr = warnTime+"小时";
                }else if (warnTime<=1 && warnTime>0){
                    limitStr = (int)(warnTime*60)+"分钟";
                }
                //文案
                SpannableStringBuilder content1 = new SpannableStringBuilder("根据国家相关法规，网游用户需要使用有效身份证件进行");
                SpannableStringBuilder content4 = new SpannableStringBuilder("实名认证。");
                SpannableStringBuilder content2 = new SpannableStringBuilder("无实名验证的用户会受到");
                SpannableStringBuilder content3 = new SpannableStringBuilder("充值功能和"+limitStr+"游戏时长");
                SpannableStringBuilder content5 = new SpannableStringBuilder("限制。");
                content4.setSpan(new ForegroundColorSpan(Color.RED), 0, content4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content3.setSpan(new ForegroundColorSpan(Color.RED), 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content1.append(content4).append(content2).append(content3).append(content5);

                dialog.message=content1;
                dialog.closeText="下次再说";    //取消
                dialog.confirmText= "立即认证";    //确认
                dialog.cancelText="下次再说";     //取消

                // Not pushed to pendingTasks; the helper's outcome reaches this rule through
                // visitorTask after the queue has been drained.
                showDialog(dialog, 1, 1);
            }else {
                //超过游客实名次数
                if (visitorTask.getResultListener() !=null){
                    // Prompts are used up, so the flow reports 2 and goes straight to the
                    // countdown, which may open the time-exceeded dialog immediately.
                    visitorTask.getResultListener().onResult(2);
                }
                startCountdown(); //开始在线时长统计计时
            }
        }else{
            if (visitorTask.getResultListener()!=null){
                BnLog.easyLog("BnRnManager","Visitor rn call back");
                visitorTask.getResultListener().onResult(2);
            }
        }
    }
    /**
     * Stores the rule for the countdown and for helper outcomes; a later call replaces the earlier
     * rule without notifying it.
     */
    private void bindVisitorTask(PlayReminderRule visitorTask){
        visitorTask.setRnCallback(new VisitorListener(this));
        this.visitorTask=visitorTask;
    }
    /**
     * Reached through VisitorListener whenever the helper succeeds while a visitor rule is bound.
     * Stage 1 reports 1, and any other stage (e.g. 2 during the countdown or 3 after the limit)
     * reports 4. The rule is unbound in every case, so later helper outcomes no longer reach it.
     */
    void onVisitorSuccess(PlayLimitRule task) {
        if (countdownState!=STATE_OFF){
            stopCountdown();
        }
        if (task instanceof PlayReminderRule){
            PlayReminderRule reminderRule= (PlayReminderRule) task;
            if (reminderRule.getStage()==1){
                BnLog.easyLog("BnRnManager"," visitor rn success first");
                if (reminderRule.getResultListener() !=null){
                    reminderRule.getResultListener().onResult(1);
                }
            }else{
                BnLog.easyLog("BnRnManager"," visitor rn success not first");
                if ( reminderRule.getResultListener() !=null){
                    reminderRule.getResultListener().onResult(4);
                }
            }
        }
        visitorTask=null;
    }
    /**
     * Also reached for helper errors. In stage 1 it reports 3 and starts the countdown, which
     * moves the rule to stage 2, or to stage 3 with a new dialog if today's time is already over
     * the limit. In stage 2 the countdown keeps running and the rule stays bound. In stage 3 it
     * stops, reports 0 and unbinds. Any other stage does nothing.
     */
    void onVisitorCancel(PlayLimitRule task) {
        if (task instanceof PlayReminderRule){
            PlayReminderRule reminderRule= (PlayReminderRule) task;
            switch (reminderRule.getStage()){
                case 1:
                    BnLog.easyLog("BnRnManager"," visitor rn cancel first");
                    if ( reminderRule.getResultListener() !=null){
                        reminderRule.getResultListener().onResult(3);
                    }
                    startCountdown();
                    break;
                case 2:
                    BnLog.easyLog("BnRnManager"," visitor rn cancel cd");
                    break;
                case 3:
                    BnLog.easyLog("BnRnManager"," visitor rn cancel last");
                    if (countdownState!=STATE_OFF){
                        stopCountdown();
                    }
                    if (reminderRule.getResultListener() !=null){
                        reminderRule.getResultListener().onResult(0);
                    }
                    visitorTask=null;
                    break;
            }
        }
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 充值实名验证
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public final void startPayRn(Context context,PlayLimitRule rule) {
        // The payment flow reports 1 on success and 3 on both error and cancel.
        RnCallback rnCallback = new RnCallback() {
            @Override
            public void onSuccess(PlayLimitRule task) {
                log("rn success form pay");
                if (task!=null&&task.getResultListener()!=null){
                    task.getResultListener().onResult(1);
                }
            }
            @Override
            public void onError(PlayLimitRule task) {
                log("rn error form pay");
                if (task!=null&&task.getResultListener()!=null){
                    task.getResultListener().onResult(3);
                }
            }
            @Override
            public void onCancel(PlayLimitRule task) {
                log("rn cancel form pay");
                if (task!=null&&task.getResultListener()!=null){
                    task.getResultListener().onResult(3);
                }
            }
        };
        // rule is dereferenced without a null check, so callers have to pass one.
        rule.setRnCallback(rnCallback);
        RnDialog dialog = new RnDialog(context);
        dialog.message= ExitCallback.buildUnverifiedMessage();
        dialog.closeText="暂不充值";//取消
        pendingTasks.push(rule);
        BnLog.easyLog("BnRnManager","will start rn form pay");
        showDialog(dialog, 2, 1);
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 防沉迷实名验证入口
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public final void startCpRn(Activity context,PlayLimitRule rule) {
        // Same outcome mapping and queueing as startPayRn; only the close text, the Activity
        // parameter and the missing log line differ.
        RnCallback rnCallback = new RnCallback() {
            @Override
            public void onSuccess(PlayLimitRule task) {
                log("rn success form cp");
                if (task!=null&&task.getResultListener()!=null){
                    task.getResultListener().onResult(1);
                }
            }
            @Override
            public void onError(PlayLimitRule task) {
                log("rn error form cp");
                if (task!=null&&task.getResultListener()!=null){
                    task.getResultListener().onResult(3);
                }
            }
            @Override
            public void onCancel(PlayLimitRule task) {
                log("rn cancel form cp");
                if (task!=null&&task.getResultListener()!=null){
                    task.getResultListener().onResult(3);
                }
            }
        };
        rule.setRnCallback(rnCallback);
        RnDialog dialog = new RnDialog(context);
        dialog.message= ExitCallback.buildUnverifiedMessage();
        dialog.closeText="下次再说";//取消
        pendingTasks.push(rule);
        showDialog(dialog, 2, 1);
    }



    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 实名验证弹框管理
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    private LinkedList<PlayLimitRule> pendingTasks = new LinkedList<>();//弹框任务队列
    //弹框结果回调时调用
    private void showPendingTasks() {
        // Drains the queue newest first, since push and pop both use the head. Every push site
        // sets the rule's RnCallback before pushing, which the unchecked getRnCallback call relies
        // on.
        if (pendingTasks != null) {
            while (!pendingTasks.isEmpty()) {
                PlayLimitRule task=pendingTasks.pop();
                task.getRnCallback().onSuccess(task);
            }
        }
        // The visitor rule is notified after the queue and is not unbound here; onVisitorSuccess
        // unbinds it. So any helper success, e.g. from the payment dialog, also completes a bound
        // visitor rule.
        if (visitorTask != null) {
            visitorTask.getRnCallback().onSuccess(visitorTask);
        }
    }
    /**
     * Same order as showPendingTasks but calls onError; for the visitor rule, VisitorListener
     * turns this into onVisitorCancel.
     */
    private void dismissPendingTasks() {
        if (pendingTasks != null) {
            while (!pendingTasks.isEmpty()) {
                PlayLimitRule task=pendingTasks.pop();
                task.getRnCallback().onError(task);
            }
        }
        if (visitorTask != null) {
            visitorTask.getRnCallback().onError(visitorTask);
        }
    }
    /**
     * Cancel counterpart. With a visitor rule in stage 2 the cancel is only logged, so the
     * countdown continues and the rule stays bound.
     */
    private void closePendingTasks(){
        if (pendingTasks != null) {
            while (!pendingTasks.isEmpty()) {
                PlayLimitRule task=pendingTasks.pop();
                task.getRnCallback().onCancel(task);
            }
        }
        if (visitorTask != null) {
            visitorTask.getRnCallback().onCancel(visitorTask);
        }
    }

    /**
     * 显示实名弹框，helper 未初始化时只做初始化
     */
    final void showDialog(RnDialog dialog, int showType, int hintType) {
        // When rnHelper is missing it is only rebuilt and this dialog is dropped; tasks already
        // queued stay pending until a later helper outcome. Pairs in use: (2,2) non-visitor, (2,1)
        // payment and CP, (1,1) gate, visitor prompt and time tip, (1,2) time exceeded.
        if (rnHelper==null){
            initHelper();
        }else {
            rnHelper.show(dialog,showType,hintType);
        }
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * 在线时长计时
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private static final int STATE_OFF=0;
    private static final int STATE_ON=1;
    private static final int STATE_SUSPEND=2;
    int countdownState =STATE_OFF;
    private Handler handler;
    /**
     * Needs a bound visitor rule. Today's minutes are compared with the limit in hours times 60:
     * with a limit of 1.5, 90 minutes or more go straight to onTimeExceeded without showing the
     * timer or scheduling a tick.
     */
    final void startCountdown(){
        if (visitorTask==null)return;

        // 先判断是否已超时，超时则直接弹出超时提示
        int time = FloatCusserDefaultLayout.getTodayPlayMinutes();//所有的单位转换为分钟
        if(time >= visitorTask.getTimeLimit()*60){
            BnLog.easyLog("BnRnManager","timeover befour countdown");
            onTimeExceeded();
            return;
        }
        TimerFloatManager.getInstance().show(BnSdkStateManager.getInstance().loginContext);
        // Integer division splits the minutes for display, e.g. 75 becomes "1小时15分".
        TimerFloatManager.getInstance().updateText("累计在线时长：\n"+time/60+"小时"+time%60+"分");

        // Stage 2 is set before the first tick; the first check runs 60 s later, not immediately.
        visitorTask.setStage(2);
        countdownState =STATE_ON;
        // The Handler is tied to the main Looper, so the tick runnable runs on the UI thread.
        if (handler==null)handler=new Handler(Looper.getMainLooper());
        BnLog.easyLog("BnRnManager","start cd");
        handler.postDelayed(countdownRunnable,60*1000);
    }
    /**
     * Each tick runs checkCountdown and reposts itself only if the state is still ON afterwards. A
     * stop or pause during the check, such as onOverTime calling stopCountdown, therefore ends the
     * chain.
     */
    private Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            checkCountdown();
            if (countdownState ==STATE_ON) {
                handler.postDelayed(this,60*1000);
            }
        }
    };
    /**
     * Moves the bound rule to stage 3, so cancelling this dialog reports 0 and unbinds it. Unlike
     * showVisitorWindow, minutes stay a double: 0.5 gives "30.0分钟", 1.0 gives "60.0分钟" and 2.0
     * gives "2.0小时". Does nothing when no rule is bound.
     */
    final void onTimeExceeded(){
        if (visitorTask != null) {
            visitorTask.setStage(3);
            Context loginContext = BnSdkStateManager.getInstance().loginContext;
            RnDialog dialog = new RnDialog(loginContext);
            //游戏时长限制
            double timeLimit=visitorTask.getTimeLimit();
            String lastTime = timeLimit>1 ? timeLimit+"小时" :timeLimit*60+"分钟";

            //文案
            SpannableStringBuilder content1 = new SpannableStringBuilder("根据国家相关法规，未实名认证的玩家累积游戏时间");
            SpannableStringBuilder content5 = new SpannableStringBuilder("不能超过" + lastTime);
            SpannableStringBuilder content2 = new SpannableStringBuilder("。您今天的游戏时间已");
            SpannableStringBuilder content3 = new SpannableStringBuilder("超时");
            SpannableStringBuilder content4 = new SpannableStringBuilder("，请进行");
            SpannableStringBuilder content6 = new SpannableStringBuilder("实名认证");
            SpannableStringBuilder content7 = new SpannableStringBuilder("解除限制。");
            content5.setSpan(new ForegroundColorSpan(Color.RED), 0, content5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content3.setSpan(new ForegroundColorSpan(Color.RED), 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content6.setSpan(new ForegroundColorSpan(Color.RED), 0, content6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            content1.append(content5).append(content2).append(content3).append(content4).append(content6).append(content7);

            dialog.message=content1;
            dialog.closeText="退出游戏";//取消
            dialog.confirmText="立即认证";//确认
            dialog.cancelText="退出游戏";//取消
            showDialog(dialog,1,2);
        }
    }
    private void checkCountdown(){
        // Passes the bound rule and a fresh TimeLimitCallback on each tick; that callback holds
        // this manager so it can stop the countdown or open dialogs.
        FloatCusserDefaultLayout.notifyPlayTimeLimit(1, visitorTask, new TimeLimitCallback(this));
    }
    /**
     * Leaves the timer window shown and the stage unchanged. It is a no-op when the countdown is
     * off, and repeated calls keep SUSPEND.
     */
    public final void pauseCountdown(){
        if (countdownState==STATE_OFF)return;
        BnLog.easyLog("BnRnManager","suspend cd");
        countdownState =STATE_SUSPEND;
        try {
            if (handler!=null){
                handler.removeCallbacks(countdownRunnable);
            }
        }catch (Exception e){
            BnLog.easyLog("BnRnManager","stop time error "+e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Only a suspended countdown restarts. The next tick comes a full 60 s after resuming,
     * regardless of how much of the cancelled delay was left.
     */
    public final void resumeCountdown(){
        if (countdownState!=STATE_SUSPEND)return;
        countdownState =STATE_ON;
        BnLog.easyLog("BnRnManager","reStart cd");
        if (handler==null)handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(countdownRunnable,60*1000);
    }
    /**
     * Safe to repeat: the state is set to OFF before the callback is removed, so a tick running at
     * that moment does not repost. The rule's stage and binding are not changed here.
     */
    public final void stopCountdown(){
        if (countdownState!=STATE_OFF){
            countdownState =STATE_OFF;
            if (handler!=null){
                try {
                    BnLog.easyLog("BnRnManager","stopTime cd");
                    handler.removeCallbacks(countdownRunnable);
                }catch (Exception e){
                    BnLog.easyLog("BnRnManager","stop time error "+e.getMessage());
                    e.printStackTrace();
                }
            }
            //移除倒计时悬浮窗
            TimerFloatManager.getInstance().remove();
        }
    }
}
