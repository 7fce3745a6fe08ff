package com.lorleria.qyuilib.verify;

import java.util.regex.Pattern;

public class UserVerify {

    /**
     * True when the whole input matches the regular expression.
     */
    public static boolean VerifyText(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * The text of an HTML fragment without its tags, scripts and styles; null gives "".
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ");
        return text.trim();
    }
}
