package com.ixtetor.ui.hangul;

/**
 * Matches a query against text where a Hangul initial consonant in the query also matches any
 * syllable beginning with that consonant.
 */
public class HangulMatcher {
    /**
     * Precomposed Hangul syllable block, U+AC00 to U+D7A3; only these can be reduced to an initial
     * by toChoseong.
     */
    private static boolean isSyllable(char i) {
        return i >= 0xac00 && i <= 0xd7a3;
    }

    /**
     * The 19 initial consonants as compatibility jamo, in the order syllables are composed, so the
     * index from toChoseong selects the right one.
     */
    private static final char[] CHOSEONG = new char[] {
            0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142,
            0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b,
            0x314c, 0x314d, 0x314e
    };

    /**
     * Checks whether the query occurs in the text, where a Hangul initial consonant
     * in the query also matches a syllable that starts with it.
     */
    public static boolean matchesInitials(String list1, String query) {
        boolean b = false;
        // A query longer than the text can never match.
        if(list1 == null || query == null || query.length() > list1.length())
            return b;

        int index = 0;
        int queryIndex = 0;

        // Before the first match the text just advances; once matching has begun, a mismatch
        // restarts the search one character after where that match began.
        while (queryIndex < query.length()) {
            if (isSyllable(list1.charAt(index)) && isChoseong(query.charAt(queryIndex))) {
                if (query.charAt(queryIndex) == toChoseong(list1.charAt(index))) {
                    index++;
                    queryIndex++;
                } else {
                    if (queryIndex > 0) {
                        index -= queryIndex - 1;
                        queryIndex = 0;
                    } else {
                        index++;
                    }
                }
            } else {
                if (query.charAt(queryIndex) == list1.charAt(index)) {
                    index++;
                    queryIndex++;
                } else{
                    if (queryIndex > 0) {
                        index -= queryIndex - 1;
                        queryIndex = 0;
                    } else {
                        index++;
                    }
                }
            }
            if (index >= list1.length() || queryIndex >= query.length()) {
                break;
            }
        }
        // True only when every query character was consumed.
        b = queryIndex == query.length();
        return b;
    }

    private static boolean isChoseong(char c){
        boolean b = false;
        for(char a : CHOSEONG){
            if(c == a){
                b = true;
                break;
            }
        }
        return b;
    }

    // 588 syllables share each initial consonant (21 vowels * 28 finals)
    private static char toChoseong(char c){
        // Example: 0xAE4C - 0xAC00 = 588, and 588 / 588 = 1, so the second initial.
        return CHOSEONG[(c - 0xAC00) / 588];
    }
}
