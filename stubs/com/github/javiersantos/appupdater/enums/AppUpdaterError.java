/* Stand-in for AppUpdater's AppUpdaterError (not served here). */
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
