/*
 * Turns the per-minute time check's two outcomes into RnManager actions. Going over the limit
 * stops the countdown and shows the limit dialog; a reminder opens a dialog that shows the time
 * played so far. One instance is created per tick and holds its RnManager.
 */
package com.jaltano.bn.verifyname;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jaltano.sdk.utils.BnSdkStateManager;

final class TimeLimitCallback implements OnlineTimeListener {
    private RnManager owner;
    TimeLimitCallback(RnManager owner){
        this.owner=owner;
    }

    @Override
    public void onOverTime() {
        RnManager.log("end time and exceeding time");
        // Stopping first removes the timer window and ends the tick chain before onTimeExceeded
        // sets stage 3 and opens its dialog.
        owner.stopCountdown();
        owner.onTimeExceeded();
    }

    @Override
    public void onTimeTip(int remindMinute) {
        // Reads owner.visitorTask without a null check, so a rule has to be bound. Played minutes
        // above 60 are shown as fractional hours, e.g. 90 gives "1.5小时", while 60 stays "60分钟".
        Context loginContext = BnSdkStateManager.getInstance().loginContext;
        RnDialog dialog = new RnDialog(loginContext);
        //游戏时长限制
        double timeLimit=owner.visitorTask.getTimeLimit();
        String restTime = timeLimit> 1 ? timeLimit+"小时" :timeLimit*60+"分钟";
        //已有时长
        String hasTime = remindMinute >60 ? remindMinute /60F +"小时" :remindMinute +"分钟";
        //文案
        SpannableStringBuilder content1 = new SpannableStringBuilder("根据国家相关法规，未实名认证的玩家累积游戏时间");
        SpannableStringBuilder content5 = new SpannableStringBuilder("不能超过" + restTime);
        SpannableStringBuilder content2 = new SpannableStringBuilder("。您今天的游戏时间已");
        SpannableStringBuilder content3 = new SpannableStringBuilder("累计"+hasTime);
        SpannableStringBuilder content4 = new SpannableStringBuilder("，请及时下线避免损失。");
        content5.setSpan(new ForegroundColorSpan(Color.RED), 0, content5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3.setSpan(new ForegroundColorSpan(Color.RED), 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content1.append(content5).append(content2).append(content3).append(content4);

        dialog.message = content1;
        dialog.closeText = "下次再说";
        dialog.confirmText = "立即认证";
        dialog.cancelText = "下次再说";
        owner.showDialog(dialog,1,1);
    }
}
