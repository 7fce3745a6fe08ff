/*
 * Static string helpers that remove a substring literally, strip a marker repeatedly from both
 * ends, split on a literal separator after that strip, and reduce HTML to plain text by regex
 * replacement. Because splitChar trims first, a one-character separator never yields an empty
 * first or last element.
 */
package com.lorleria.qyuilib.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static final String REGEX_HTML = "<[^>]+>";
    public static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    /**
     * The \s* branch also matches empty strings, so replaceAll with it deletes every whitespace
     * run, including spaces between words.
     */
    public static final String REGEX_SPACE = "\\s*|\t|\r|\n";
    public static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";

    /**
     * 去掉字符串中所有匹配的字符
     * @param stringTaken 需要被截制的对象字符串
     * @param content 被截制的字符
     * @return 返回净化好的字符串
     */
    public static String takeOutChar(String stringTaken,String content){
        // Empty or null input returns "" rather than null. content is taken literally.
        if(TextUtils.isEmpty(stringTaken))
            return "";
        else if (stringTaken.indexOf(content)<0)
            return stringTaken;
        else
            return stringTaken.replace(content,"");
    }

    /**
     * 截去首尾的字符
     * @param stringTaken 需要被截制的对象字符串
     * @param content 被截制的字符
     * @return 返回净化好的字符串
     */
    public static String trimFirstAndLastChar(String stringTaken,String content){
        if(TextUtils.isEmpty(stringTaken))
            return "";
        else if (content.indexOf(content)<0)
            return stringTaken;
        else
            while (true){
                // Each pass drops the first character if the string starts with content and the
                // last character if it ends with it, one character per end. E.g. "//a/b//" with
                // "/" gives "/a/b/", then "a/b", where neither end matches and the loop stops.
                int startIndex = stringTaken.indexOf(content);
                if(startIndex==0)
                    startIndex=1;
                else
                    startIndex = 0;
                int endIndex = stringTaken.lastIndexOf(content)+1;
                if(endIndex==stringTaken.length())
                    endIndex = stringTaken.lastIndexOf(content);
                else
                    endIndex = stringTaken.length();
                // Math.max keeps the range valid when both ends drop from a one-character string:
                // "/" becomes substring(1, 1), the empty string.
                stringTaken = stringTaken.substring(startIndex,Math.max(startIndex,endIndex));
                boolean start = false;
                boolean last = false;
                startIndex = stringTaken.indexOf(content);
                if(startIndex==0)
                    start = true;
                endIndex = stringTaken.lastIndexOf(content)+1;
                // endIndex>0 matters when nothing matches: lastIndexOf gives -1, and without the
                // guard an empty string would count as matching at its end.
                if(endIndex>0 && endIndex==stringTaken.length())
                    last = true;
                if(!start &&!last)
                    break;
            }
        return stringTaken;

    }

    /**
     * 分割字符串
     * @param stringTaken 需要被分割的字符串
     * @param content 分割的字符
     * @return 返回数组
     */
    public static String[] splitChar(String stringTaken,String content){
        // Returns null, not an empty array, for empty input or when no separator is left after
        // trimming. "abc" with "," gives null, while "/a/b/" with "/" gives [a, b].
        stringTaken = trimFirstAndLastChar(stringTaken,content);
        if(TextUtils.isEmpty(stringTaken))
            return null;
        else if (stringTaken.indexOf(content)<0)
            return null;
        else
            return stringTaken.split(Pattern.quote(content));
    }

    /**
     * 删除HTML标签
     */
    public static String delHTMLTag(String htmlStr) {
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
        String regEx_space = "\\s*|\t|\r|\n";//定义空格回车换行符
        Pattern p = null;
        Matcher m = null;
        // Script and style blocks are removed first so that their bodies go too; the generic tag
        // pass would strip only the tags and leave that text.
        p = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m = p.matcher(htmlStr);
        htmlStr = m.replaceAll(""); //过滤script标签
        p = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m = p.matcher(htmlStr);
        htmlStr = m.replaceAll(""); //过滤style标签
        p = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m = p.matcher(htmlStr);
        htmlStr = m.replaceAll(""); //过滤html标签
        // This runs after the tags are gone, so "<p>Hello world</p>" ends as "Helloworld".
        p = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        m = p.matcher(htmlStr);
        htmlStr = m.replaceAll(""); // 过滤空格回车标签
        return htmlStr.trim(); //返回文本字符串
    }
}
