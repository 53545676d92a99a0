/*
 * Reports the end of play and builds the red-highlighted dialog texts. As a dialog callback, it
 * passes result 1 to the config callback held by its ChildProtectManager on either click or close.
 * Each static builder joins Chinese phrases into a SpannableStringBuilder and colours key parts
 * red with ForegroundColorSpan. Most of them turn an hour limit above 1 into an hour string, and
 * anything else into minutes.
 */
package com.jaltano.bn.verifyname;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * 退出CallBack，并且带有提示信息Builder
 */

public class ExitCallback implements DialogManager.DialogCallback {

	/**
	 * Set only by the package constructor; the public no-argument constructor leaves it null.
	 */
	private ChildProtectManager manager;

	ExitCallback(ChildProtectManager manager) {
		this.manager = manager;
	}

	public ExitCallback() {
	}

	/**
	 * Button click and close report the same result 1, and do nothing when no config has been
	 * stored yet.
	 */
	@Override
	public void onButtonClick() {
		if (manager.verifyInfo == null)
			return;
		if (manager.verifyInfo.getCallback() != null)
			manager.verifyInfo.getCallback().onResult(1);
	}

	@Override
	public void onClose() {
		if (manager.verifyInfo == null)
			return;
		if (manager.verifyInfo.getCallback() != null)
			manager.verifyInfo.getCallback().onResult(1);
	}

	/**
	 * Hours above 1 print as the double, so 1.5 gives "1.5小时". Values up to 1 are cut to whole
	 * minutes, so 0.5 becomes (int)30.0 and gives "30分钟". Zero or negative leaves the phrase with
	 * no duration.
	 */
	public static CharSequence buildExitMessage(double limitHours) {
		String hour = "";
		if (limitHours > 1) {
			hour = limitHours + "小时";
		} else if (limitHours <= 1 && limitHours > 0) {
			hour = (int) (limitHours * 60) + "分钟";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，网游用户需要使用有效身份证件进行");
		SpannableStringBuilder source2 = new SpannableStringBuilder("实名认证。");
		SpannableStringBuilder source3 = new SpannableStringBuilder("无实名验证的用户会受到");
		SpannableStringBuilder source4 = new SpannableStringBuilder("充值功能和" + hour + "游戏时长");
		SpannableStringBuilder source5 = new SpannableStringBuilder("限制。");
		// Each span covers its whole part and stays attached when appended, so only these parts
		// show red in the result.
		source2.setSpan(new ForegroundColorSpan(Color.RED), 0, source2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source4.setSpan(new ForegroundColorSpan(Color.RED), 0, source4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.append(source1).append(source2).append(source3).append(source4).append(source5);
		return ssb;
	}

	/**
	 * Unlike buildExitMessage, the minute branch keeps the double, so 0.5 gives "30.0分钟". Zero or
	 * negative limits fall into that branch too, so 0 gives "0.0分钟".
	 */
	public static CharSequence buildOverTimeMessage(double limitHours) {
		String hour = "";
		if (limitHours > 1) {
			hour = limitHours + "小时";
		} else
			hour = limitHours * 60 + "分钟";
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，未实名认证的玩家累积游戏时间");
		SpannableStringBuilder source1_1 = new SpannableStringBuilder("不能超过" + hour);
		SpannableStringBuilder source2 = new SpannableStringBuilder("。您今天的游戏时间已");
		SpannableStringBuilder source3 = new SpannableStringBuilder("超时");
		SpannableStringBuilder source4 = new SpannableStringBuilder("，请进行");
		SpannableStringBuilder source5 = new SpannableStringBuilder("实名认证");
		source1_1.setSpan(new ForegroundColorSpan(Color.RED), 0, source1_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source3.setSpan(new ForegroundColorSpan(Color.RED), 0, source3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source5.setSpan(new ForegroundColorSpan(Color.RED), 0, source5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.append(source1).append(source1_1).append(source2).append(source3).append(source4).append(source5).append("解除限制。");
		return ssb;
	}

	/**
	 * overTime is a limit in hours and realTime is played minutes, and both use the same
	 * hour/minute switch. For example, realTime 90 gives 1.5 hours through float division, while
	 * 60 stays "60分钟".
	 */
	public static CharSequence buildAccumulatedMessage(double overTime, int realTime) {
		String overTimeDateStr = "";
		String realTimeDateStr = "";
		if (overTime > 1) {
			overTimeDateStr = overTime + "小时";
		} else
			overTimeDateStr = overTime * 60 + "分钟";

		if (realTime > 60) {
			float hour = realTime / 60f;
			realTimeDateStr = hour + "小时";
		} else
			realTimeDateStr = realTime + "分钟";

		// Only source1_1 and source3 are red, that is, the limit and the accumulated total.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，未实名认证的玩家累积游戏时间");
		SpannableStringBuilder source1_1 = new SpannableStringBuilder("不能超过" + overTimeDateStr);
		SpannableStringBuilder source2 = new SpannableStringBuilder("。您今天的游戏时间已");
		SpannableStringBuilder source3 = new SpannableStringBuilder("累计" + realTimeDateStr);
		SpannableStringBuilder source4 = new SpannableStringBuilder("，请及时下线避免损失。");
		source1_1.setSpan(new ForegroundColorSpan(Color.RED), 0, source1_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source3.setSpan(new ForegroundColorSpan(Color.RED), 0, source3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(source1).append(source1_1).append(source2).append(source3).append(source4);
		return ssb;
	}

	/**
	 * Contains only the legal notice and the red real-name phrase, with no duration.
	 */
	public static CharSequence buildRealNameMessage() {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，网游用户需要使用有效身份证件进行");
		ssb.append(source1);
		SpannableStringBuilder source2 = new SpannableStringBuilder("实名认证。");
		source2.setSpan(new ForegroundColorSpan(Color.RED), 0, source2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(source2);
		return ssb;
	}

	/**
	 * Returns null, which callers treat as no hint, when the limit is not positive (NaN included,
	 * since the test is negated) or fewer than two rest times are given. Entries past the second
	 * are ignored.
	 */
	public static CharSequence buildLimitMessage(double childLimitHour, List<String> restTimes) {
		if (!(childLimitHour > 0) || restTimes == null || restTimes.size() < 2) {
			return null;
		}
		String limitStr = "";

		if (childLimitHour > 1) {
			limitStr = childLimitHour + "小时";
		} else {
			limitStr = (int) (childLimitHour * 60) + "分钟";
		}
		// Joins the first two entries with " - ", so ["a","b"] gives "a - b".
		String restTimesStr = restTimes.get(0) + " - " + restTimes.get(1);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，");
		ssb.append(source1);
		SpannableStringBuilder source2 = new SpannableStringBuilder("未满18周岁");
		SpannableStringBuilder source3 = new SpannableStringBuilder("的玩家被纳入防沉迷系统，每日游戏不能超过");
		SpannableStringBuilder source4 = new SpannableStringBuilder(limitStr);
		SpannableStringBuilder source5 = new SpannableStringBuilder("，每日");
		SpannableStringBuilder source6 = new SpannableStringBuilder(restTimesStr);
		SpannableStringBuilder source7 = new SpannableStringBuilder("，不能登录游戏 , 请合理安排游戏时间。");

		source2.setSpan(new ForegroundColorSpan(Color.RED), 0, source2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source4.setSpan(new ForegroundColorSpan(Color.RED), 0, source4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source6.setSpan(new ForegroundColorSpan(Color.RED), 0, source6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.append(source2).append(source3).append(source4).append(source5).append(source6).append(source7);
		return ssb;
	}

	/**
	 * Returns the fixed generic sentence unless both the limit and the accumulated minutes are
	 * positive. Only then is it replaced by the detailed text with red parts.
	 */
	public static CharSequence buildDailyLimitMessage(double limitHours, int accumulatedTime) {
		SpannableStringBuilder ssb = new SpannableStringBuilder("根据国家相关法规，未满18周岁的玩家每日限制游戏时间。您的在线时间即将达到限制，请及时下线避免损失。");
		if (limitHours > 0 && accumulatedTime > 0) {
			String hour = "";
			if (limitHours > 1) {
				hour = limitHours + "小时";
			} else {
				// For example, 0.5 hours gives "30.0分钟", while the accumulated time always prints
				// in whole minutes.
				hour = limitHours * 60 + "分钟";
			}

			ssb = new SpannableStringBuilder();
			SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，");
			ssb.append(source1);
			SpannableStringBuilder source2 = new SpannableStringBuilder("未满18周岁");
			SpannableStringBuilder source3 = new SpannableStringBuilder("的玩家每日游戏时间不能超过");
			SpannableStringBuilder source4 = new SpannableStringBuilder(hour);
			SpannableStringBuilder source5 = new SpannableStringBuilder("您今天的时间已累计");
			SpannableStringBuilder source6 = new SpannableStringBuilder(accumulatedTime + "分钟");
			source2.setSpan(new ForegroundColorSpan(Color.RED), 0, source2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			source4.setSpan(new ForegroundColorSpan(Color.RED), 0, source4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			source6.setSpan(new ForegroundColorSpan(Color.RED), 0, source6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ssb.append(source2).append(source3).append(source4).append(source5).append(source6).append("，请及时下线避免损失。");
		}
		return ssb;
	}

	/**
	 * Never returns null. A limit of zero or less uses a generic phrase instead of a number; 2.0
	 * gives "2.0小时" and 0.5 gives "30.0分钟".
	 */
	public static CharSequence buildTimeoutMessage(double limitHours) {
		SpannableStringBuilder ssb;
		String limitStr;
		if (limitHours <= 0) {
			limitStr = "允许游玩的时间";
		} else if (limitHours > 1) {
			limitStr = limitHours + "小时";
		} else {
			limitStr = limitHours * 60 + "分钟";
		}

		ssb = new SpannableStringBuilder();
		SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，");
		ssb.append(source1);
		SpannableStringBuilder source2 = new SpannableStringBuilder("未满18周岁");
		SpannableStringBuilder source3 = new SpannableStringBuilder("的玩家每日游戏时间不能超过");
		SpannableStringBuilder source4 = new SpannableStringBuilder(limitStr);
		SpannableStringBuilder source5 = new SpannableStringBuilder("您今天的时间已");
		SpannableStringBuilder source6 = new SpannableStringBuilder("超时");
		SpannableStringBuilder source7 = new SpannableStringBuilder("，请下线休息。");

		source2.setSpan(new ForegroundColorSpan(Color.RED), 0, source2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source4.setSpan(new ForegroundColorSpan(Color.RED), 0, source4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		source6.setSpan(new ForegroundColorSpan(Color.RED), 0, source6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.append(source2).append(source3).append(source4).append(source5).append(source6).append(source7);
		return ssb;
	}

	/**
	 * The detailed form needs exactly two rest times. Null, one, or three or more entries give the
	 * generic sentence, which is stricter than buildLimitMessage's at-least-two test.
	 */
	public static CharSequence buildBlockedMessage(List<String> restTimes) {
		SpannableStringBuilder ssb;
		if (restTimes == null || restTimes.size() != 2) {
			ssb = new SpannableStringBuilder();
			SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，");
			ssb.append(source1);
			SpannableStringBuilder source2 = new SpannableStringBuilder("未满18周岁的玩家在该时间段无法游玩游戏。");
			ssb.append(source2);
		} else {
			ssb = new SpannableStringBuilder();
			SpannableStringBuilder source1 = new SpannableStringBuilder("根据国家相关法规，");
			ssb.append(source1);
			SpannableStringBuilder source2 = new SpannableStringBuilder("未满18周岁");
			SpannableStringBuilder source3 = new SpannableStringBuilder("的玩家");
			String startTime = restTimes.get(0);
			String endTime = restTimes.get(1);
			// Joined without spaces, so ["a","b"] gives "a-b".
			SpannableStringBuilder source4 = new SpannableStringBuilder(startTime + "-" + endTime);
			SpannableStringBuilder source5 = new SpannableStringBuilder("不能登陆游戏。");
			source2.setSpan(new ForegroundColorSpan(Color.RED), 0, source2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			source4.setSpan(new ForegroundColorSpan(Color.RED), 0, source4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(source2).append(source3).append(source4).append(source5);
		}
		return ssb;
	}

	/**
	 * Fixed text with the payment part in red; it takes no input.
	 */
	public static CharSequence buildUnverifiedMessage() {
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		SpannableStringBuilder prefix = new SpannableStringBuilder("根据国家相关法规，请先进行实名验证。");
		ssb.append(prefix);

		SpannableStringBuilder suffix = new SpannableStringBuilder("未完成将无法进行付款");
		suffix.setSpan(new ForegroundColorSpan(Color.RED), 0, suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(suffix);
		return ssb;
	}
}
