/*
 * A raw Comparator that casts both arguments to String, so a non-String throws ClassCastException;
 * "abc" and "ABC" compare as equal.
 */
package com.ixtetor.wifi.android.common;

import java.util.Comparator;

/**
 * Orders strings alphabetically, ignoring letter case.
 */
public class CaseInsensitiveComparator implements Comparator {

    public int compare(Object first, Object second) {
        return String.CASE_INSENSITIVE_ORDER.compare((String) first, (String) second);
    }
}
