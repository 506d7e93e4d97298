/*
 * Builds report records, each stamped with a scene number and the current time in yyyyMMddHHmmss
 * form. App-info and plain error reports use scene 1, config reports and device error reports use
 * scene 2, and createSceneErrorReport lets the caller pick the scene. All creators are static and
 * return a new record on each call.
 */
package com.branoro.iot.sdk;

import android.content.pm.PackageManager;
import android.os.Build;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReportFactory {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private static final ReportFactory instance = new ReportFactory();

    private ReportFactory() {
    }

    public static ReportFactory getInstance() {
        return instance;
    }

    /**
     * Scene 1 record with app, SDK and device details; str is stored as the user account and j as
     * the coast time.
     */
    public static AppInfoReport createAppInfoReport(String str, long j) {
        AppInfoReport appInfoReport = new AppInfoReport();
        appInfoReport.setScene(1);
        appInfoReport.setTimestamp(dateFormat.format(new Date()));
        SdkConfig instance2 = SdkConfig.getInstance();
        appInfoReport.setAppId(instance2.appId);
        appInfoReport.setAppPackage(instance2.context.getPackageName());
        // If the package lookup throws NameNotFoundException, the stack trace is printed and
        // appVersion and appName stay unset, while the rest of the report is still filled.
        try {
            PackageManager packageManager = instance2.context.getPackageManager();
            appInfoReport.setAppVersion(packageManager.getPackageInfo(instance2.context.getPackageName(), 16384).versionName);
            appInfoReport.setAppName((String) packageManager.getApplicationLabel(instance2.context.getApplicationInfo()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appInfoReport.setSdkType();
        appInfoReport.setSdkVersion();
        // Joins five parts with underscores; the third is "Family" when
        // FeatureFlags.isFamilyEdition is true and "User" otherwise.
        appInfoReport.setSdkVersionName(String.format("%s_%s_%s_%s_%s", "SLK", "overseas", FeatureFlags.isFamilyEdition.booleanValue() ? "Family" : "User", "release", "2017062114021354"));
        appInfoReport.setUserAccount(str);
        appInfoReport.setCoastTime(j);
        appInfoReport.setTerminalType("mobile");
        appInfoReport.setTerminalBrand(Build.MODEL);
        appInfoReport.setOsType();
        appInfoReport.setOsVersion(Build.VERSION.SDK_INT);
        return appInfoReport;
    }

    public static ErrorReport createErrorReport(MSmartErrorMessage mSmartErrorMessage) {
        ErrorReport errorReport = new ErrorReport();
        errorReport.setScene(1);
        errorReport.setTimestamp(dateFormat.format(new Date()));
        // Appending "" turns each numeric code into its decimal text.
        errorReport.setErrorCode(mSmartErrorMessage.getErrorCode() + "");
        errorReport.setErrorSubCode(mSmartErrorMessage.getSubErrorCode() + "");
        errorReport.setErrorMessage(mSmartErrorMessage.getErrorMessage());
        return errorReport;
    }

    /**
     * Scene 2 record whose config type and coast time are stored as decimal text and whose device
     * type is stored as given.
     */
    public static GenericReport createConfigReport(int i, String str, long j) {
        GenericReport genericReport = new GenericReport();
        genericReport.setScene(2);
        genericReport.setTimestamp(dateFormat.format(new Date()));
        genericReport.putParam("configType", String.valueOf(i));
        genericReport.putParam("deviceType", str);
        genericReport.putParam("coastTime", String.valueOf(j));
        return genericReport;
    }

    /**
     * Reuses createSceneErrorReport with scene 2, then adds the same configType and deviceType
     * keys that createConfigReport writes.
     */
    public static ErrorReport createDeviceErrorReport(int i, String str, MSmartErrorMessage mSmartErrorMessage) {
        ErrorReport createSceneErrorReport = createSceneErrorReport(2, mSmartErrorMessage);
        createSceneErrorReport.putParam("configType", String.valueOf(i));
        createSceneErrorReport.putParam("deviceType", str);
        return createSceneErrorReport;
    }

    /**
     * Same fields as createErrorReport, but with a scene chosen by the caller.
     */
    public static ErrorReport createSceneErrorReport(int i, MSmartErrorMessage mSmartErrorMessage) {
        ErrorReport errorReport = new ErrorReport();
        errorReport.setScene(i);
        errorReport.setTimestamp(dateFormat.format(new Date()));
        errorReport.setErrorCode(mSmartErrorMessage.getErrorCode() + "");
        errorReport.setErrorSubCode(mSmartErrorMessage.getSubErrorCode() + "");
        errorReport.setErrorMessage(mSmartErrorMessage.getErrorMessage());
        return errorReport;
    }

}
