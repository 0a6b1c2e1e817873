/*
 * Abstract base holding one query, which each concrete language manager answers with its own rule.
 */
package com.ixtetor.wifi.android.language;

/**
 * A brand's language manager: tells whether the user may switch the app language.
 */
public abstract class BaseLanguageManager {

    public abstract boolean isLanguageSwitchable();
}
