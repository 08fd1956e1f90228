/*
 * Parses two JSON texts into lookup tables: a whitelist of three string lists, and a blacklist of
 * three maps from a key to a prebuilt FileScanResult. The constructor builds the whitelist first,
 * then the blacklist; each builder sets its field to null when the input cannot be used, so
 * callers must check both fields for null. Blacklist building runs in two passes: virus_desc
 * entries become ThreatDes objects keyed by name, then each virus_data entry looks up its threat
 * names in that table and is filed under whichever of sf_md5, pkg_name and cert_md5 it carries.
 * The private converters turn the JSON's rating numbers and its risk, privacy and rating strings
 * into LocalScanEngineConstant enums.
 */
package com.baidu.security.scansdk.model;

import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.FileScanResultCode;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.PrivacyType;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑白名单
 */
public class BlackWhiteList {
    /**
     * Null when the blacklist text is unparsable, lacks virus_data or virus_desc, has no usable
     * descriptions, or yields no keyed entries.
     */
    public BlackList blackList;
    /**
     * Null only when the whitelist text does not parse as a JSON object; otherwise it is set,
     * though its lists may be null.
     */
    public WhiteList whiteList;

    /**
     * Either argument may be null or malformed; the failure is caught inside the builder and shows
     * up only as a null field.
     */
    public BlackWhiteList(String whiteLst, String blackLst) {
        buildWhiteList(whiteLst);
        buildBlackList(blackLst);
    }

    /**
     * Each failure to parse the root or to find either required array returns before blackList is
     * assigned, so a partial blacklist is never published.
     */
    private void buildBlackList(String blackLst) {
        JSONObject json = null;
        JSONArray virus_data = null;
        JSONArray virus_desc = null;

        try {
            json = new JSONObject(blackLst);
        } catch (Exception e) {
            blackList = null;
            return;
        }
        try {
            virus_data = json.getJSONArray("virus_data");
        } catch (JSONException e1) {
            blackList = null;
            return;
        }
        try {
            virus_desc = json.getJSONArray("virus_desc");
        } catch (JSONException e2) {
            blackList = null;
            return;
        }
        Map<String, ThreatDes> threatDesMap = null;
        // An empty virus_desc array is treated like a missing one, since no virus_data name could
        // then be resolved.
        if (virus_desc != null && virus_desc.length() > 0) {
            threatDesMap = new HashMap<String, ThreatDes>();
            for (int i = 0; i < virus_desc.length(); i++) {
                try {
                    JSONObject vd = virus_desc.getJSONObject(i);
                    ThreatDes threatDes = new ThreatDes();
                    threatDes.name = vd.getString("name");
                    // The rating arrives as a numeric string and is stored as a label: "3" becomes
                    // HighRisk, while "1" or any value outside 2 to 4 becomes null. A non-numeric
                    // rating throws, and the outer catch skips the whole description.
                    threatDes.rating = pauseRating(Integer.parseInt(vd.getString("rating")));
                    JSONArray privacyJSONArray = null;
                    // privacy and risk are optional; when either is missing, not an array or
                    // empty, that field is not assigned.
                    try {
                        privacyJSONArray = vd.getJSONArray("privacy");
                    } catch (JSONException e) {
                        /* allow privacy not exists */
                        privacyJSONArray = null;
                    }
                    if (privacyJSONArray != null && privacyJSONArray.length() > 0) {
                        List<String> privacys = new ArrayList<String>();
                        for (int j = 0; j < privacyJSONArray.length(); j++) {
                            String privacy = privacyJSONArray.getString(j);
                            privacys.add(privacy);
                        }
                        threatDes.privacy = privacys;
                    }

                    JSONArray riskJSONArray = null;
                    try {
                        riskJSONArray = vd.getJSONArray("risk");
                    } catch (JSONException e) {
                        /* allow risk not exists */
                        riskJSONArray = null;
                    }
                    if (riskJSONArray != null && riskJSONArray.length() > 0) {
                        List<String> risk = new ArrayList<String>();
                        for (int j = 0; j < riskJSONArray.length(); j++) {
                            String r = riskJSONArray.getString(j);
                            risk.add(r);
                        }
                        threatDes.risk = risk;
                    }

                    try {
                        threatDes.description = vd.getString("description");
                    } catch (JSONException e) {
                        /* allow not has */
                        threatDes.description = null;
                    }
                    // A later description with the same name replaces an earlier one.
                    threatDesMap.put(threatDes.name, threatDes);
                } catch (Exception e) {
                    /* skip a malformed description */
                    continue;
                }
            }
        } else {
            blackList = null;
            return;
        }
        // Also reached when every description was malformed, which leaves threatDesMap empty, or
        // when virus_data is empty.
        if (threatDesMap != null && threatDesMap.size() > 0 && virus_data != null && virus_data.length() > 0) {
            Map<String, FileScanResult> sfMap = new HashMap<String, FileScanResult>();
            Map<String, FileScanResult> pkgMap = new HashMap<String, FileScanResult>();
            Map<String, FileScanResult> certMap = new HashMap<String, FileScanResult>();
            // Second pass: entries that are not objects, have a level that does not parse as an
            // integer, or lack a names array are skipped.
            for (int i = 0; i < virus_data.length(); i++) {
                JSONObject vd = null;
                try {
                    vd = virus_data.getJSONObject(i);
                } catch (JSONException e) {
                    continue;
                }
                AppInfo appInfo = new AppInfo();
                try {
                    appInfo.appLevel = Integer.valueOf(vd.getString("level"));
                } catch (Exception e) {
                    continue;
                }
                JSONArray names = null;
                try {
                    names = vd.getJSONArray("names");
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                // An empty names array also skips the entry, because the keys are read only inside
                // this block.
                if (names != null && names.length() > 0) {
                    appInfo.malwareNames = new ArrayList<String>();
                    appInfo.malwareList = new ArrayList<ThreatDes>();
                    for (int j = 0; j < names.length(); j++) {
                        try {
                            String name = names.getString(j);
                            // Names with no matching description are dropped, so an entry can
                            // still be filed with an empty threat list; malwareNames then holds
                            // only resolved names.
                            ThreatDes threatDes = threatDesMap.get(name);
                            if (threatDes != null) {
                                appInfo.malwareList.add(threatDes);
                                appInfo.malwareNames.add(threatDes.name);
                            }
                        } catch (JSONException e) {
                            continue;
                        }
                    }

                    // Each key present gets its own FileScanResult from a separate appInfoToResult
                    // call, so one entry can appear in up to three maps; a repeated key keeps the
                    // last entry.
                    String sf_md5 = null;
                    try {
                        sf_md5 = vd.getString("sf_md5");
                    } catch (JSONException e) {
                        sf_md5 = null;
                    }
                    if (sf_md5 != null) {
                        sfMap.put(sf_md5, appInfoToResult(appInfo));
                    }

                    String pkg_name = null;
                    try {
                        pkg_name = vd.getString("pkg_name");
                    } catch (JSONException e) {
                        pkg_name = null;
                    }
                    if (pkg_name != null) {
                        pkgMap.put(pkg_name, appInfoToResult(appInfo));
                    }

                    String cert_md5 = null;
                    try {
                        cert_md5 = vd.getString("cert_md5");
                    } catch (JSONException e) {
                        cert_md5 = null;
                    }
                    if (cert_md5 != null) {
                        certMap.put(cert_md5, appInfoToResult(appInfo));
                    }

                }
            }
            // If no entry carried any key, blackList keeps its default null.
            if (sfMap.size() > 0 || pkgMap.size() > 0 || certMap.size() > 0) {
                blackList = new BlackList();
                blackList.sfMap = sfMap;
                blackList.pkgMap = pkgMap;
                blackList.certMap = certMap;
            }
        } else {
            blackList = null;
            return;
        }
    }

    /**
     * Converts a matched entry into the result a lookup returns: code
     * FILE_SCAN_RESULT_CODE_HAVE_VIRUS, no JSON text, and a path taken from apkPath, which
     * buildBlackList never sets.
     */
    private FileScanResult appInfoToResult(AppInfo appInfo) {
        FileScanResult result = new FileScanResult(appInfo.apkPath, LocalScanEngineConstant.FileScanResultCode.FILE_SCAN_RESULT_CODE_HAVE_VIRUS, null);
        // The entry level uses the int mapping and replaces the constructor's SAFE default: level
        // 3 gives HIGH_RISK, and a level outside 1 to 4 gives UNKNOWN.
        result.riskGrade = ratingToEnum(appInfo.appLevel);
        for (ThreatDes threatDes : appInfo.malwareList) {
            // threatInfos is created only once a threat exists, so an entry with no resolved names
            // yields a null list.
            if (result.threatInfos == null) {
                result.threatInfos = new ArrayList<FileScanResultThreatInfo>();
            }
            FileScanResultThreatInfo threatInfo = new FileScanResultThreatInfo();
            threatInfo.name = threatDes.name;
            // threatDes.rating is a label string, so this calls the static String overload:
            // "HighRisk" gives HIGH_RISK, and a null label, from a JSON rating outside 2 to 4,
            // gives SAFE. A JSON rating of 0 therefore ends as SAFE here, but would give UNKNOWN
            // as an entry level.
            threatInfo.rating = ratingToEnum(threatDes.rating);
            threatInfo.description = threatDes.description;
            if (threatInfo.privacies == null) {
                threatInfo.privacies = new ArrayList<LocalScanEngineConstant.PrivacyType>();
            }
            if (threatInfo.risks == null) {
                threatInfo.risks = new ArrayList<LocalScanEngineConstant.Risk>();
            }
            // Duplicate strings, including ones that differ only in case, collapse to one enum
            // value; an unrecognized string converts to null, which is likewise added at most
            // once.
            for (String privacy : threatDes.privacy) {
                LocalScanEngineConstant.PrivacyType privacyType = prevacyToEnum(privacy);
                if (!threatInfo.privacies.contains(privacyType)) {
                    threatInfo.privacies.add(privacyType);
                }
            }
            for (String risk : threatDes.risk) {
                LocalScanEngineConstant.Risk r = riskToEnum(risk);
                if (!threatInfo.risks.contains(r)) {
                    threatInfo.risks.add(r);
                }
            }
            result.threatInfos.add(threatInfo);
        }
        return result;
    }

    /**
     * Builds whichever of the three arrays exist; a missing, non-array or empty key leaves that
     * list null rather than empty, and elements that getString rejects are skipped.
     */
    private void buildWhiteList(String whiteLst) {
        JSONObject json = null;
        JSONArray sf_md5 = null;
        JSONArray pkg_name = null;
        JSONArray cert_md5 = null;
        try {
            json = new JSONObject(whiteLst);
        } catch (Exception e) {
            whiteList = null;
            return;
        }
        try {
            sf_md5 = json.getJSONArray("sf_md5");
        } catch (JSONException e1) {
            sf_md5 = null;
        }

        List<String> sfStrings = null;
        if (sf_md5 != null && sf_md5.length() > 0) {
            sfStrings = new ArrayList<String>();
            for (int i = 0; i < sf_md5.length(); i++) {
                try {
                    sfStrings.add(sf_md5.getString(i));
                } catch (JSONException e) {
                    continue;
                }
            }
        }

        try {
            pkg_name = json.getJSONArray("pkg_name");
        } catch (JSONException e1) {
            pkg_name = null;
        }
        List<String> pkgStrings = null;
        if (pkg_name != null && pkg_name.length() > 0) {
            pkgStrings = new ArrayList<String>();
            for (int i = 0; i < pkg_name.length(); i++) {
                try {
                    pkgStrings.add(pkg_name.getString(i));
                } catch (JSONException e) {
                    continue;
                }
            }
        }

        try {
            cert_md5 = json.getJSONArray("cert_md5");
        } catch (JSONException e1) {
            cert_md5 = null;
        }

        List<String> certStrings = null;
        if (cert_md5 != null && cert_md5.length() > 0) {
            certStrings = new ArrayList<String>();
            for (int i = 0; i < cert_md5.length(); i++) {
                try {
                    certStrings.add(cert_md5.getString(i));
                } catch (JSONException e) {
                    continue;
                }
            }
        }
        // Reached whenever the root parses, so whiteList is non-null even when all three lists are
        // null.
        whiteList = new WhiteList();
        whiteList.sfStrings = sfStrings;
        whiteList.pkgStrings = pkgStrings;
        whiteList.certStrings = certStrings;
    }

    /**
     * Unlike the String overload, an unmatched level gives UNKNOWN rather than SAFE.
     */
    private LocalScanEngineConstant.RiskGrade ratingToEnum(int rating) {
        if (4 == rating) {
            return LocalScanEngineConstant.RiskGrade.MALICIOUS;// 恶意
        } else if (3 == rating) {
            return LocalScanEngineConstant.RiskGrade.HIGH_RISK;// 高危
        } else if (2 == rating) {
            return LocalScanEngineConstant.RiskGrade.LOW_RISK;// 低危
        } else if (1 == rating) {
            return LocalScanEngineConstant.RiskGrade.SAFE;// 安全
        } else {
            return LocalScanEngineConstant.RiskGrade.UNKNOWN;// 未知
        }
    }

    /**
     * Case-insensitive match against the privacy labels, so "sms" and "SMS" both give SMS; null or
     * any other text returns null.
     */
    private LocalScanEngineConstant.PrivacyType prevacyToEnum(String privacy) {
        if ("BookMark".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.BOOK_MARK;// 收藏夹
        } else if ("Location".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.LOCATION;// 位置
        } else if ("SMS".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.SMS;// 短信
        } else if ("Audio/Video".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.AUDIO_VIDEO;// 音视频
        } else if ("Contact".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.CONTACT;// 联系人
        } else if ("Calendar".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.CALENDAR;// 日历
        } else if ("Identity".equalsIgnoreCase(privacy)) {
            return LocalScanEngineConstant.PrivacyType.IDENTITY;// identity
        } else {
            return null;
        }
    }

    /**
     * Same scheme for risk labels: case-insensitive, with null returned for unknown or null input.
     */
    private LocalScanEngineConstant.Risk riskToEnum(String risk) {
        if ("Privacy".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.PRIVACY;// 危害用户隐私
        } else if ("Payment".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.PAYMENT;// 财物或消费欺骗
        } else if ("Remote".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.REMOTE;// 远程操控
        } else if ("Spread".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.SPREAD;// 隐私扩散
        } else if ("Expense".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.EXPENSE;// 资费消耗
        } else if ("System".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.SYSTEM;// 破坏系统
        } else if ("Fraud".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.FRAUD;// 诈骗
        } else if ("Rogue".equalsIgnoreCase(risk)) {
            return LocalScanEngineConstant.Risk.ROGUE;// 流氓行为
        } else {
            return null;
        }
    }

    /**
     * Reads the labels pauseRating produces, case-insensitive; any other text, including null,
     * falls through to SAFE, so "Unknown" reads as SAFE.
     */
    public static LocalScanEngineConstant.RiskGrade ratingToEnum(String rating) {
        if ("Malicious".equalsIgnoreCase(rating)) {
            return LocalScanEngineConstant.RiskGrade.MALICIOUS;// 恶意
        } else if ("HighRisk".equalsIgnoreCase(rating)) {
            return LocalScanEngineConstant.RiskGrade.HIGH_RISK;// 高危
        } else if ("LowRisk".equalsIgnoreCase(rating)) {
            return LocalScanEngineConstant.RiskGrade.LOW_RISK;// 低危
        } else {
            return LocalScanEngineConstant.RiskGrade.SAFE;// 安全
        }
    }

    /**
     * 获取风险等级描述
     */
    private String pauseRating(int rating) {
        // Only 2, 3 and 4 have labels; with no default case, any other rating, such as 1, leaves
        // ratingStr null.
        String ratingStr = null;
        switch (rating) {
        case 2:
            ratingStr = "LowRisk";
            break;
        case 3:
            ratingStr = "HighRisk";
            break;
        case 4:
            ratingStr = "Malicious";
            break;
        }
        return ratingStr;
    }
}
