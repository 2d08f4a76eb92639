/*
 * Holds process-wide SDK settings in one lazily created singleton. The app id, app key, analysis
 * id and debug flag are read from the application's manifest meta-data on first request and cached
 * in fields, while the channel and role info are set by callers. Every meta-data reader goes
 * through mContext, so a context must be stored first, through getInstance().init(context) or
 * getPackageName(Context).
 */
package com.xy.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xy.core.utils.LogUtil;

public class SdkInfo {
    public static final int JH_AGENT_CONSTANT = 1;
    private static final String UNION_APP_ID = "DL_APPID";
    private static final String UNION_APP_KEY = "DL_APPKEY";
    private static final String UNION_ANALYSIS_ID = "DL_ANALYSIS_ID";
    private static final String UNION_DEBUG = "XY_DEBUG";
    public static boolean XY_AGENT = true;
    public static final int XY_AGENT_CONSTANT = 2;
    public static final String SDK_VERSION = "9.120";
    private static SdkInfo sInstance;
    private String mUnionAppId;
    /**
     * Starts as "" rather than null, so ServiceInfo sends an empty channel until setUnionChannel
     * is called.
     */
    private String mUnionChannel = "";
    private String mAnalysisId;
    private String mPackageName;
    private Context mContext;
    /**
     * Boxed so that null can mean "not read yet"; after the first isDebugEnable call it holds true
     * or false.
     */
    private Boolean mDebugEnable;
    private String mUnionAppKey;
    private DlGameInfo mRoleInfo;

    public SdkInfo() {
    }

    /**
     * Returns null and stores nothing while no singleton exists, so call it as
     * getInstance().init(context); the context goes into the receiver's field, and keeping the
     * application context avoids holding one Activity.
     */
    public SdkInfo init(Context context) {
        if (sInstance != null) {
            this.mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * A null from getMetaData leaves the field null, so the next call reads the manifest again.
     */
    public String getAppId() {
        if (mUnionAppId == null) {
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    public String getUnionChannel() {
        return mUnionChannel;
    }

    public void setUnionChannel(String unionChannel) {
        mUnionChannel = unionChannel;
    }

    public String getUnionAnalysisId() {
        if (mAnalysisId == null) {
            mAnalysisId = getMetaData(UNION_ANALYSIS_ID);
        }
        return mAnalysisId;
    }

    /**
     * Prefers the stored context and only otherwise uses the argument, also keeping its
     * application context for later meta-data reads; with neither it returns null and caches
     * nothing.
     */
    public String getPackageName(Context context) {
        if (mPackageName == null) {
            if (mContext != null) {
                mPackageName = mContext.getPackageName();
            } else if (context != null) {
                mContext = context.getApplicationContext();
                mPackageName = context.getPackageName();
            }
        }
        return mPackageName;
    }

    public String getPackageName() {
        return getPackageName(null);
    }

    /**
     * Caches false too, whether from a failed package lookup or an absent key, so that result is
     * never re-read.
     */
    public boolean isDebugEnable() {
        if (mDebugEnable == null) {
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        }

        return mDebugEnable;
    }

    public String getUnionAppKey() {
        if (mUnionAppKey == null) {
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }

    /**
     * Gives "" only when the package lookup fails; Bundle.getString yields null for an absent key
     * or a non-string value such as a numeric manifest entry.
     */
    private String getStringMetaData(String key) {
        ApplicationInfo applicationInfo;
        String metaData = "";
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return metaData;
        }

        if (applicationInfo.metaData != null) {
            metaData = applicationInfo.metaData.getString(key);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }

        return metaData;
    }

    /**
     * Gives -1 on a failed package lookup, whereas Bundle.getInt returns 0 for an absent key.
     */
    private Integer getIntegerMetaData(String key) {
        ApplicationInfo applicationInfo;
        Integer metaData = -1;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return metaData;
        }

        if (applicationInfo.metaData != null) {
            metaData = applicationInfo.metaData.getInt(key);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }

        return metaData;
    }

    private Boolean getBooleanMetaData(String key) {
        ApplicationInfo applicationInfo;
        Boolean metaData = false;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return metaData;
        }

        if (applicationInfo.metaData != null) {
            metaData = applicationInfo.metaData.getBoolean(key);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }

        return metaData;
    }

    /**
     * Returns null when no bundle can be read, which lets the callers' null checks retry on a
     * later call.
     */
    private String getMetaData(String key) {
        ApplicationInfo applicationInfo;
        String metaData = null;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return metaData;
        }

        if (applicationInfo.metaData != null) {
            // Bundle.get returns the raw value of any type, so a manifest integer 12345 becomes
            // "12345"; an absent key yields the text "null", which is then cached.
            metaData = String.valueOf(applicationInfo.metaData.get(key));
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }

        return metaData;
    }

    public DlGameInfo getRoleInfo() {
        return mRoleInfo;
    }

    /**
     * Read by ServiceInfo.getRole, where every role field falls back to a default until this is
     * set.
     */
    public void setRoleInfo(DlGameInfo roleInfo) {
        mRoleInfo = roleInfo;
    }
}
