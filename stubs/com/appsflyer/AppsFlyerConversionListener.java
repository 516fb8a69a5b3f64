/*
 * Stand-in for AppsFlyer's attribution callback (ad attribution is not run here).
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> map);

    void onInstallConversionFailure(String error);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String error);
}
