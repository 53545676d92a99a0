/*
 * Fills gaps that the server left in parsed response objects, changing them in place. For init
 * data, a newly constructed InitEntity supplies the defaults: missing nested objects are replaced
 * by the default's, and null strings, nested or top-level, take the default's values. Account info
 * only has its real-name, id and phone fields turned from null into empty strings.
 */
package com.jaltano.sdk.utils;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.statistics.BnLog;

import java.util.ArrayList;

/**
 * 服务端返回数据的默认值处理
 */
public class BnDefaultDataUtils {

    /**
     * 返回非空的初始化数据：entity 为空时为全默认值，否则把服务端置为 null 的字段换回默认值
     */
    public static InitEntity judgeInitEntity(InitEntity entity) {
        // Its field initialisers hold the defaults. When entity is null, this object itself is
        // returned.
        InitEntity def = new InitEntity();
        if (entity == null) {
            BnLog.easyLog("BnDefaultDataUtils", "init data is null, use default data");
            return def;
        }
        if (entity.is_verify == null) {
            // A nested object is only replaced when it is null. An object that is present keeps
            // its non-null fields, and only its null fields fall back.
            entity.is_verify = def.is_verify;
        } else {
            entity.is_verify.pay = orDefault(entity.is_verify.pay, def.is_verify.pay);
            entity.is_verify.open = orDefault(entity.is_verify.open, def.is_verify.open);
        }
        // A missing is_verify_v3 stays null, so callers must check it. An existing one is patched
        // with defaults from a newly built VerifyV3, not from def.
        if (entity.is_verify_v3 != null) {
            InitEntity.VerifyV3 defV3 = new InitEntity.VerifyV3();
            entity.is_verify_v3.reg_limit = orDefault(entity.is_verify_v3.reg_limit, defV3.reg_limit);
            entity.is_verify_v3.fork_limit_pay = orDefault(entity.is_verify_v3.fork_limit_pay, defV3.fork_limit_pay);
            entity.is_verify_v3.reg_limit_day = orDefault(entity.is_verify_v3.reg_limit_day, defV3.reg_limit_day);
        }
        if (entity.update == null) {
            entity.update = def.update;
        } else {
            entity.update.status = orDefault(entity.update.status, def.update.status);
        }
        if (entity.board == null) {
            entity.board = def.board;
        } else {
            entity.board.status = orDefault(entity.board.status, def.board.status);
        }
        if (entity.exit_ad == null) {
            entity.exit_ad = def.exit_ad;
        } else {
            entity.exit_ad.status = orDefault(entity.exit_ad.status, def.exit_ad.status);
        }
        if (entity.replace_lp == null) {
            // A null replace_lp gets a new empty list.
            entity.replace_lp = new ArrayList<>();
        }
        // Top-level strings follow the same rule. For example, a null gdt_report takes
        // def.gdt_report, while an empty string from the server is kept.
        entity.gdt_report = orDefault(entity.gdt_report, def.gdt_report);
        entity.uc_report = orDefault(entity.uc_report, def.uc_report);
        entity.ks_report = orDefault(entity.ks_report, def.ks_report);
        entity.tt_report = orDefault(entity.tt_report, def.tt_report);
        entity.is_float_show = orDefault(entity.is_float_show, def.is_float_show);
        entity.auto_reg = orDefault(entity.auto_reg, def.auto_reg);
        entity.sw_bn = orDefault(entity.sw_bn, def.sw_bn);
        entity.is_sw_bn = orDefault(entity.is_sw_bn, def.is_sw_bn);
        entity.open_redot = orDefault(entity.open_redot, def.open_redot);
        entity.open_real_name = orDefault(entity.open_real_name, def.open_real_name);
        entity.open_pay_bp = orDefault(entity.open_pay_bp, def.open_pay_bp);
        return entity;
    }

    /**
     * 用户信息为空时返回 null；否则把为 null 的实名和手机号换成空字符串
     */
    public static AccountInfoEntity judgeAccountInfo(AccountInfoEntity entity) {
        if (entity == null) {
            return null;
        }
        entity.real_name = orDefault(entity.real_name, "");
        entity.real_id = orDefault(entity.real_id, "");
        entity.tel_num = orDefault(entity.tel_num, "");
        return entity;
    }

    private static String orDefault(String value, String def) {
        // Only null is replaced, so empty strings pass through unchanged.
        return value == null ? def : value;
    }
}
