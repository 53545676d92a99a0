/*
 * Builds a filtered map of installed apps, from package name to label, keeping only packages that
 * match a fixed keyword table, and answers whether one given package is installed. getAppInfo
 * reads two sources: getAppList uses the package manager's non-system installed packages, and
 * getAppList2 uses activities that answer a launcher query. It keeps whichever map is larger,
 * removes every package that matches no keyword, and then, above 55 entries, removes matches for
 * keywords taken from the end of the table until 55 or fewer remain. isInstalledApp asks the same
 * two helpers for a single package and reports "installed", "not_installed" or "unknown".
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class BnPackgeManager {

    /**
     * Returns a new LinkedHashMap on each call, so entries iterate in insertion order; the
     * trimming pass in getAppInfo depends on this order, because it removes matches for later
     * entries first.
     */
    public static HashMap<String, String> getApkPackageNameList() {
        HashMap<String, String> apkflagsMap = new LinkedHashMap<>();
        //渠道名  包名关键字多个时用逗号分隔，"后缀"开头的表示按包名结尾匹配
        apkflagsMap.put("应用宝", "com.tencent.tmgp");
        apkflagsMap.put("UC", "后缀.aligames");
        apkflagsMap.put("4399", "后缀.m4399");
        apkflagsMap.put("冰鸟", "welsario,bn,jaltano");
        apkflagsMap.put("华为", "后缀.huawei");
        apkflagsMap.put("小米", "后缀.mi");
        apkflagsMap.put("vivo", "后缀.vivo");
        apkflagsMap.put("oppo", "后缀.nearme.gamecenter");
        apkflagsMap.put("哔哩哔哩", "后缀.bilibili");
        apkflagsMap.put("网易", "netease");
        apkflagsMap.put("完美世界", "wanmei,laohu,tiger");
        apkflagsMap.put("魅族", "后缀.mz");
        apkflagsMap.put("360", "后缀.qihoo360");
        apkflagsMap.put("百度", "后缀.baidu");
        apkflagsMap.put("酷派", "后缀.coolpad");
        apkflagsMap.put("金立", "后缀.am");
        apkflagsMap.put("联想", "后缀.lenovo");
        apkflagsMap.put("乐视", "后缀.leshi");
        apkflagsMap.put("三星", "后缀.samsung");
        apkflagsMap.put("努比亚", "后缀.nubia");
        apkflagsMap.put("37", "sy37,gw37");
        apkflagsMap.put("贪玩", "tanwan,twly");
        apkflagsMap.put("君海", "junhai");
        apkflagsMap.put("9377", "k9377");
        apkflagsMap.put("49游", "49you");
        apkflagsMap.put("\u5929\u7440", "tianyu");
        apkflagsMap.put("顽熊", "wx");
        apkflagsMap.put("悦玩", "yw");
        apkflagsMap.put("寻趣", "xqyx");
        apkflagsMap.put("手盟", "shoumeng");
        apkflagsMap.put("H5游戏", "h5");

        return apkflagsMap;
    }


    /**
     * Returns null only when both sources are empty. Otherwise it edits and returns one of the
     * helper maps in place. If the launcher query failed and the package-manager list is empty,
     * the chosen map is {"error":"error"}; "error" contains no plain keyword and no dot-suffix, so
     * the filter removes it.
     */
    public static HashMap<String, String> getAppInfo(Activity context) {
        //已安装的应用程序
        HashMap<String, String> installedAppInfo_from_pm = getAppList(context, null);
        //可启动的活动
        HashMap<String, String> installedAppInfo_from_flags = getAppList2(context, null);

        HashMap<String, String> apkPackageNameList = getApkPackageNameList();
        List<String> apkPackageNameArrays = new ArrayList<>();
        for (Map.Entry<String, String> entry : apkPackageNameList.entrySet()) {
            // Flattens all keywords into one list and drops the channel labels; suffix entries
            // keep their marker so the loop below can tell the two match kinds apart.
            apkPackageNameArrays.addAll(Arrays.asList(entry.getValue().split(",")));
        }


        // Both helpers always return a map, never null, so comparing sizes is enough here; on a
        // tie the package-manager list wins.
        if (installedAppInfo_from_pm.size() <= 0 && installedAppInfo_from_flags.size() <= 0) {
            return null;
        } else {
            //先取数量多的一个集合
            HashMap<String, String> installedAppInfo = installedAppInfo_from_pm.size() >= installedAppInfo_from_flags.size() ? installedAppInfo_from_pm : installedAppInfo_from_flags;


            //先过滤
            TreeSet<String> installedPackageNameLists = new TreeSet<>(installedAppInfo.keySet());
            // Iterates a sorted copy of the keys, so removing from installedAppInfo inside the
            // loop cannot cause a ConcurrentModificationException.
            for (String apkPackageName : installedPackageNameLists) {
                boolean isLegalApk = false;
                for (int i = 0; i < apkPackageNameArrays.size(); i++) {
                    String apkName = apkPackageNameArrays.get(i);
                    // Suffix keywords are matched against the end of the name; the contains check
                    // first skips names where the suffix appears nowhere.
                    if (apkName.contains("后缀")) {
                        apkName = apkName.replace("后缀", "");
                        if (apkPackageName.contains(apkName)) {
                            // Takes the text from the last occurrence of the suffix, so the name
                            // matches only when it ends with it; for example "com.a.mi.mi" yields ".mi".
                            String packageName = apkPackageName.substring(apkPackageName.lastIndexOf(apkName));
                            if (packageName.equals(apkName)) {
                                isLegalApk = true;
                                break;
                            }
                        }
                    } else {
                        // Plain keywords match anywhere in the name; for example "com.foo.h5game"
                        // is kept because it contains "h5".
                        if (apkPackageName.contains(apkPackageNameArrays.get(i))) {
                            isLegalApk = true;
                            break;
                        }
                    }
                }
                if (!isLegalApk) {
                    installedAppInfo.remove(apkPackageName);
                }
            }

            //再处理下，如果还大于55个，就从后到前过滤
            if (installedAppInfo.size() > 55) {
                TreeSet<String> installedAppInfoList = new TreeSet<>(installedAppInfo.keySet());

                // Visits keywords from the last one back to index 1, so the first keyword in the
                // table never drives a removal. Markers are stripped and contains is used, so
                // during this pass a suffix keyword also matches names that only contain it in the
                // middle.
                for (int i = 1; i < apkPackageNameArrays.size(); i++) {
                    String apkPackageName = apkPackageNameArrays.get(apkPackageNameArrays.size() - i).replace("后缀", "");
                    // Walks a snapshot, so entries removed earlier in this pass may come up again;
                    // removing them a second time leaves the map unchanged.
                    for (String installedApp : installedAppInfoList) {
                        if (installedApp.contains(apkPackageName)) {
                            installedAppInfo.remove(installedApp);
                            // Stops as soon as the count reaches 55. If every keyword is used
                            // first, the map is returned above 55.
                            if (installedAppInfo.size() <= 55) {
                                return installedAppInfo;
                            }
                        }
                    }
                }

            }
            return installedAppInfo;
        }
    }

    /**
     * Passing pkName makes each helper return at most that one entry. The launcher query is used
     * only when the package-manager lookup misses. "unknown" means the launcher query failed and
     * the package was not found; an empty pkName scans all apps, and no key equals it.
     */
    public static String isInstalledApp(Context context, String pkName) {
        HashMap<String, String> installedAppInfo_from_pm = getAppList(context, pkName);
        if (installedAppInfo_from_pm != null && installedAppInfo_from_pm.containsKey(pkName)) {
            return "installed";
        } else {
            HashMap<String, String> installedAppInfo_from_flags = getAppList2(context, pkName);
            if (installedAppInfo_from_flags != null && installedAppInfo_from_flags.containsKey(pkName)) {
                return "installed";
            } else if (installedAppInfo_from_flags != null && installedAppInfo_from_flags.containsKey("error")) {
                return "unknown";
            } else {
                return "not_installed";
            }
        }
    }


    /**
     * 获取已安装的非系统app信息 , 通过方式1 , 包名 -> 应用名
     * packageName 不为空时只查找该包名
     */
    private static HashMap<String, String> getAppList(Context context, String packageName) {
        // Any exception while scanning is caught, so the caller gets the entries gathered up to
        // that point; a failed call gives an empty map, not null.
        HashMap<String, String> installedAppInfo = new HashMap<>();
        try {
            // 通过getPackageManager()的getInstalledPackages()方法获取到一个安装了的应用程序的PackageInfo信息
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                // Skips apps flagged FLAG_SYSTEM, so preinstalled system apps never appear in this
                // source.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String pkgName = packageInfo.packageName;
                    String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    // Null or empty packageName means collect every app. Otherwise only an exact
                    // name match is stored, and the loop breaks after the first one.
                    if (TextUtils.isEmpty(packageName)) {
                        //不判断包名 , 存数据
                        installedAppInfo.put(pkgName, appName);
                    } else {
                        //判断包名 , 找到即停
                        if (!TextUtils.isEmpty(packageName) && pkgName.equals(packageName)) {
                            installedAppInfo.put(pkgName, appName);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installedAppInfo;
    }

    /**
     * 获取已安装的app信息 , 通过方式2 , 只包含有启动器入口的app
     * 查询失败或只查到一个时返回带 "error" 的集合
     */
    private static HashMap<String, String> getAppList2(Context context, String packageName) {
        HashMap<String, String> installedAppInfo = new HashMap<>();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            // Lists activities that handle MAIN with the LAUNCHER category. A package with several
            // such activities keeps only the label of the last one it receives.
            List<ResolveInfo> appInfos = context.getPackageManager().queryIntentActivities(main, 0);
            // A null result, or a result of exactly one activity, is reported as the single marker
            // entry {"error":"error"}; isInstalledApp maps that marker to "unknown".
            if (appInfos == null || appInfos.size() == 1) {
                installedAppInfo.put("error", "error");
                return installedAppInfo;
            } else {
                for (int i = 0; i < appInfos.size(); i++) {
                    ResolveInfo resolveInfo = appInfos.get(i);
                    String pkgName = resolveInfo.activityInfo.packageName;
                    String appName = resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
                    if (TextUtils.isEmpty(packageName)) {
                        //不判断包名 , 存数据
                        installedAppInfo.put(pkgName, appName);
                    } else {
                        //判断包名 , 找到即停
                        if (!TextUtils.isEmpty(packageName) && pkgName.equals(packageName)) {
                            installedAppInfo.put(pkgName, appName);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the marker is added next to any entries already collected, so a
            // partial map can also carry "error".
            installedAppInfo.put("error", "error");
        }
        return installedAppInfo;
    }

}
