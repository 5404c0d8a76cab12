package com.talnerel.businessopen.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(pinyin4j)
 */
public class HanziToPinyin {
	private static HanziToPinyin instance;
	private HanyuPinyinOutputFormat format;

	private HanziToPinyin() {
		format = new HanyuPinyinOutputFormat();
		// Lowercase and without tones, with ü written as v, so "吕" gives "lv".
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	/** 全拼, 例如 "张三" 得到 "zhangsan"; 非汉字原样保留 */
	public String getSpelling(String hanzi) {
		StringBuilder sb = new StringBuilder();
		// Throws on null input, so callers must pass a non-null string.
		for (int i = 0; i < hanzi.length(); i++) {
			char c = hanzi.charAt(i);
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// For a character with several readings, only the first is used.
				sb.append(pinyin[0]);
			} else {
				// Characters without a reading, such as letters and digits, are appended
				// unchanged.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
