/*
 * Extends PlayLimitRule with visitor settings read from the same VerifyV3 object. It also holds a
 * stage value that the caller sets and reads to track where the visitor flow stands.
 */
package com.jaltano.bn.verifyname;

import com.jaltano.sdk.entity.AccountInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游客实名验证任务，另有游客开关、弹框次数、时长提醒和当前阶段
 */
public class PlayReminderRule extends PlayLimitRule {

    //游客实名认证开关，"1" 开启
    public String visitorSwitch;
    //游客每日实名认证弹框次数，-1 不弹
    private int visitorMaxTimes = -1;
    //距限制时长还剩多少分钟时提醒
    private List<Integer> tipMinutes = new ArrayList<>();
    //1 首次提示，2 计时中，3 已超时
    private int stage;

    @Override
    public void setVerifyInfo(AccountInfoEntity.VerifyV3 verifyV3) {
        // Base fields are set first; a null input then returns here too, keeping both the base and
        // the visitor values from before.
        super.setVerifyInfo(verifyV3);
        if (verifyV3 == null) {
            return;
        }
        this.visitorSwitch = verifyV3.visitor_switch;
        this.visitorMaxTimes = parseInt(verifyV3.visitor_max_times, -1);
        // A missing visitor_tip_min yields an empty list, not null, so callers can iterate it
        // directly.
        this.tipMinutes = parseIntList(verifyV3.visitor_tip_min);
    }

    public int getVisitorMaxTimes() {
        return visitorMaxTimes;
    }

    public List<Integer> getTipMinutes() {
        return tipMinutes;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }
}
