/*
 * Builds the Chinese notices shown for real-name verification and play-time limits, each a
 * SpannableStringBuilder made from fixed fragments with key phrases coloured red. Every method is
 * static and stateless: it turns any supplied duration into an hour or minute phrase, puts a red
 * ForegroundColorSpan on the fragments to highlight, and appends all fragments in reading order
 * onto the first builder, which it returns. Only minorLimitTip can return null.
 */
package com.jaltano.bn.verifyname;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public final class VerifyNameMessages {

    /**
     * time is in hours: above 1 it prints as a double with the hour suffix (1.5 gives "1.5"),
     * above 0 up to 1 it becomes whole minutes (0.5 gives 30, exactly 1 gives 60), and 0 or below
     * leaves the phrase empty, so the red fragment carries no number.
     */
    public static CharSequence realNameLimitTip(double time) {
        String text2;
        text2 = "";
        if (time > 1) {
            text2 = time + "小时";
        } else if (time <= 1 && time > 0) {
            // The cast truncates rather than rounds: 0.333 hours is 19.98 minutes and shows 19.
            text2 = (int) (time * 60) + "分钟";
        }

        SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，网游用户需要使用有效身份证件进行");
        SpannableStringBuilder text3 = new SpannableStringBuilder("实名认证。");
        SpannableStringBuilder text4 = new SpannableStringBuilder("无实名验证的用户会受到");
        SpannableStringBuilder text5 = new SpannableStringBuilder("充值功能和" + text2 + "游戏时长");
        SpannableStringBuilder text7 = new SpannableStringBuilder("限制。");
        //设置颜色
        text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text5.setSpan(new ForegroundColorSpan(Color.RED), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // append mutates and returns text1, so the chain builds the whole notice in that one
        // builder.
        text1.append(text3).append(text4).append(text5).append(text7);
        return text1;
    }

    /**
     * Unlike realNameLimitTip, every value of 1 or less, including 0 and negatives, goes to
     * minutes without an int cast, so 0.5 prints "30.0" and 0 prints "0.0"; hours also print as a
     * double, so 2 gives "2.0".
     */
    public static CharSequence unverifiedLimitTip(double gameTime) {
        String text2;
        text2 = "";
        if (gameTime > 1) {
            text2 = gameTime + "小时";
        } else {
            text2 = gameTime * 60 + "分钟";
        }
        SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，未实名认证的玩家累积游戏时间");
        SpannableStringBuilder text3 = new SpannableStringBuilder("不能超过" + text2);
        SpannableStringBuilder text4 = new SpannableStringBuilder("。您今天的游戏时间已");
        SpannableStringBuilder text5 = new SpannableStringBuilder("超时");
        SpannableStringBuilder text6 = new SpannableStringBuilder("，请进行");
        SpannableStringBuilder text7 = new SpannableStringBuilder("实名认证");
        SpannableStringBuilder text8 = new SpannableStringBuilder("解除限制。");

        //设置颜色
        text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text5.setSpan(new ForegroundColorSpan(Color.RED), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text7.setSpan(new ForegroundColorSpan(Color.RED), 0, text7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text1.append(text3).append(text4).append(text5).append(text6).append(text7).append(text8);

        return text1;
    }

    /**
     * gameTime is the limit in hours, formatted as in unverifiedLimitTip; usedTime is the time
     * already played, in minutes.
     */
    public static CharSequence unverifiedAccumulatedTip(double gameTime, int usedTime) {
        String text2, countTime;
        text2 = "";
        if (gameTime > 1) {
            text2 = gameTime + "小时";
        } else {
            text2 = gameTime * 60 + "分钟";
        }
        countTime = "";
        // Above 60 minutes the float divisor avoids integer division, so 90 shows 1.5 hours
        // instead of 1; exactly 60 stays in minutes.
        if (usedTime > 60) {
            countTime = usedTime / (float)60 + "小时";
        } else {
            countTime = usedTime + "分钟";
        }
        SpannableStringBuilder tips = new SpannableStringBuilder("根据国家相关法规，未实名认证的玩家累积游戏时间");
        SpannableStringBuilder text3 = new SpannableStringBuilder("不能超过" + text2);
        SpannableStringBuilder text3_1 = new SpannableStringBuilder("。您今天的游戏时间已");
        SpannableStringBuilder text4 = new SpannableStringBuilder("累计" + countTime);
        SpannableStringBuilder text6 = new SpannableStringBuilder("，请及时下线避免损失。");

        //设置颜色
        text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text4.setSpan(new ForegroundColorSpan(Color.RED), 0, text4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tips.append(text3).append(text3_1).append(text4).append(text6);
        return tips;
    }



    /**
     * The opening two fragments of realNameLimitTip alone, so no duration is needed.
     */
    public static CharSequence realNameRequiredTip() {
        SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，网游用户需要使用有效身份证件进行");
        SpannableStringBuilder text3 = new SpannableStringBuilder("实名认证。");
        text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.append(text3);
        return text1;
    }

    /**
     * Returns null unless playHours is positive and playTime has at least two entries, so callers
     * must check the result; entries past the second are ignored.
     */
    public static CharSequence minorLimitTip(double playHours,List<String> playTime) {
        if (playHours > 0 && playTime != null && playTime.size() >= 2) {
            String text2 = "";
            if (playHours > 1) {
                text2 = playHours + "小时";
            } else {
                // Truncated to whole minutes, as in realNameLimitTip: 0.75 gives 45.
                text2 = (int) (playHours * 60) + "分钟";
            }
            //拼接游戏时间段
            String dayTime = playTime.get(0) + " - " + playTime.get(1);
            SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，");
            SpannableStringBuilder text3 = new SpannableStringBuilder("未满18周岁");
            SpannableStringBuilder text4 = new SpannableStringBuilder("的玩家被纳入防沉迷系统，每日游戏不能超过");
            SpannableStringBuilder text5 = new SpannableStringBuilder(text2);
            SpannableStringBuilder text7 = new SpannableStringBuilder("，每日");
            SpannableStringBuilder text9 = new SpannableStringBuilder(dayTime);
            SpannableStringBuilder text10 = new SpannableStringBuilder("，不能登录游戏 , 请合理安排游戏时间。");
            text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text5.setSpan(new ForegroundColorSpan(Color.RED), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text9.setSpan(new ForegroundColorSpan(Color.RED), 0, text9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text1.append(text3).append(text4).append(text5).append(text7).append(text9).append(text10);
            return text1;
        }
        return null;
    }

    /**
     * This fixed notice is returned unchanged when playHours or usedTime is 0 or below; only with
     * both positive is it replaced by the detailed message.
     */
    public static CharSequence minorDailyTip(double playHours, int usedTime) {
        SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，未满18周岁的玩家每日限制游戏时间。您的在线时间即将达到限制，请及时下线避免损失。");
        if (playHours > 0 && usedTime > 0) {
            String text2 = "";
            if (playHours > 1) {
                text2 = playHours + "小时";
            } else {
                // Untruncated, so 0.5 hours prints "30.0"; usedTime below always stays in minutes,
                // with no hour conversion as in unverifiedAccumulatedTip.
                text2 = playHours * 60 + "分钟";
            }
            text1 = new SpannableStringBuilder("根据国家相关法规，");
            SpannableStringBuilder text3 = new SpannableStringBuilder("未满18周岁");
            SpannableStringBuilder text4 = new SpannableStringBuilder("的玩家每日游戏时间不能超过");
            SpannableStringBuilder text5 = new SpannableStringBuilder(text2);
            SpannableStringBuilder text7 = new SpannableStringBuilder("您今天的时间已累计");
            SpannableStringBuilder text9 = new SpannableStringBuilder(usedTime + "分钟");
            SpannableStringBuilder text10 = new SpannableStringBuilder("，请及时下线避免损失。");
            text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text5.setSpan(new ForegroundColorSpan(Color.RED), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text9.setSpan(new ForegroundColorSpan(Color.RED), 0, text9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text1.append(text3).append(text4).append(text5).append(text7).append(text9).append(text10);
        }
        return text1;
    }

    public static CharSequence minorTimeoutTip(double playHours) {
        // Above 1 gives hours, above 0 up to 1 gives untruncated minutes, and 0 or below falls
        // back to a wording with no number that is still coloured red.
        String text2 = playHours > 0 ? playHours > 1 ? playHours + "小时" : playHours * 60 + "分钟" : "允许游玩的时间";
        SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，");
        SpannableStringBuilder text3 = new SpannableStringBuilder("未满18周岁");
        SpannableStringBuilder text4 = new SpannableStringBuilder("的玩家每日游戏时间不能超过");
        SpannableStringBuilder text5 = new SpannableStringBuilder(text2);
        SpannableStringBuilder text7 = new SpannableStringBuilder("您今天的时间已");
        SpannableStringBuilder text9 = new SpannableStringBuilder("超时");
        SpannableStringBuilder text10 = new SpannableStringBuilder("，请下线休息。");
        text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text5.setSpan(new ForegroundColorSpan(Color.RED), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text9.setSpan(new ForegroundColorSpan(Color.RED), 0, text9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.append(text3).append(text4).append(text5).append(text7).append(text9).append(text10);
        return text1;
    }

    /**
     * The fixed notice without times is returned unless playTime has exactly two entries, so a
     * longer list falls back here while minorLimitTip would accept it; the two entries are joined
     * with an unspaced dash.
     */
    public static CharSequence minorLoginBlockTip(List<String> playTime) {
        SpannableStringBuilder tips = new SpannableStringBuilder("根据国家相关法规，根据国家相关法规规定，未满18周岁的玩家在该时间段无法游玩游戏。");
        if (playTime != null && playTime.size() == 2) {
            //拼接游戏时间段
            String dayTime = playTime.get(0) + "-" + playTime.get(1);
            tips = new SpannableStringBuilder("根据国家相关法规，");
            SpannableStringBuilder text3 = new SpannableStringBuilder("未满18周岁");
            SpannableStringBuilder text4 = new SpannableStringBuilder("的玩家");
            SpannableStringBuilder text5 = new SpannableStringBuilder(dayTime);
            SpannableStringBuilder text7 = new SpannableStringBuilder("不能登陆游戏。");
            text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text5.setSpan(new ForegroundColorSpan(Color.RED), 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tips.append(text3).append(text4).append(text5).append(text7);
        }
        return tips;
    }

    /**
     * Takes no input; only the second fragment is red.
     */
    public static CharSequence unfinishedPaymentTip() {
        SpannableStringBuilder text1 = new SpannableStringBuilder("根据国家相关法规，请先进行实名验证。");
        SpannableStringBuilder text3 = new SpannableStringBuilder("未完成将无法进行付款");
        text3.setSpan(new ForegroundColorSpan(Color.RED), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.append(text3);
        return text1;
    }
}
