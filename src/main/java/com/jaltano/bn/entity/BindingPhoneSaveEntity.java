package com.jaltano.bn.entity;

/**
 * 跳过绑定手机的记录
 */
public class BindingPhoneSaveEntity {
    public long time;       //最后一次跳过的时间(秒)
    public int saveTimes;   //跳过次数
}
