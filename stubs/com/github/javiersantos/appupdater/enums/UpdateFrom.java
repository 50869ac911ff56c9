/* Stand-in for AppUpdater's UpdateFrom (not served here): only the source the app names. */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
