/*
 * Plain data holder for one contact; every field is a nullable string, set and read through
 * getters and setters with no checks or conversion.
 */
package com.lorleria.qyuilib.contacts;

/**
 * One phone contact: number, name, the name's pinyin and its first letter.
 */
public class ContactInfoEntity {
    /**
     * Stored exactly as given, so any spaces or dashes in a number are kept.
     */
    private String phone;
    private String userName;
    private String pinyin;
    private String pinyinChar;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinChar() {
        return pinyinChar;
    }

    public void setPinyinChar(String pinyinChar) {
        this.pinyinChar = pinyinChar;
    }
}
