/*
 * Turns text into lowercase, toneless pinyin with pinyin4j and derives an uppercase index letter
 * from it; ContactInfoProvider stores both for each named contact. getFirstPinYin builds on
 * getPinYin and maps any result that does not start with a letter A to Z to "#".
 */
package com.lorleria.qyuilib.contacts;

import android.text.TextUtils;

import com.lorleria.qyuilib.util.StringUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

    //获取拼音首字母，首字母不是A到Z时返回#
    public static String getFirstPinYin(String input){
        // For "12", getPinYin returns "12"; its first character "1" is not A to Z, so the result
        // is "#". For "长沙" it returns "changsha", and the result is "C".
        String temp = getPinYin(input);
        if(TextUtils.isEmpty(temp)){
            return "#";
        }else {
            temp = temp.substring(0,1).toUpperCase();
            if(!temp.matches("[A-Z]"))
                temp = "#";
            return temp;
        }
    }

    public static String getPinYin(String input) {
        //去掉输入中的空格
        input = StringUtil.takeOutChar(input, " ");
        // matches tests the whole string, so only a single digit such as "7" returns empty here.
        // Longer digit strings pass through the loop below unchanged.
        if(input.matches("[0-9]"))
            return "";
        // Any text containing either city name returns that fixed spelling for the whole input,
        // and all other characters are discarded.
        if(input.indexOf("长沙")>=0){
            return "changsha";
        }
        if(input.indexOf("重庆")>=0){
            return "chongqing";
        }

        HanyuPinyinOutputFormat format
                = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input_char = input.trim().toCharArray();
        String output = "";
        String[] temp;


        try {
            for (char chars:input_char){
                // Only characters in the range U+4E00 to U+9FA5 are converted, each to the first
                // reading pinyin4j lists, with no separator between syllables. Other characters
                // are copied unchanged.
                if (Character.toString(chars).matches("[\\u4E00-\\u9FA5]+")) {
                    temp = PinyinHelper.toHanyuPinyinStringArray(chars, format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(chars);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, the text converted so far is returned.
            e.printStackTrace();
        }
        return output;
    }
}
