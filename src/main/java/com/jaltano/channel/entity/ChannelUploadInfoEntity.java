package com.jaltano.channel.entity;

/**
 * 通道设备信息上报接口返回数据(无字段被读取)
 */
public class ChannelUploadInfoEntity {
}
