// Stand-in for the RongCloud IM kit (io.rong.imkit.tools.CharacterParser): Chinese names to pinyin for sorting and
// search, through pinyin4j. Other characters are kept as they are.
package io.rong.imkit.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    private String spell(char c) {
        try {
            String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return spellings == null || spellings.length == 0 ? null : spellings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** The whole spelling, e.g. "张三" gives "zhangsan"; null for null. */
    public String getPingYin(String text) {
        String[] both = getSellingAnPinyin(text);
        return both == null ? null : both[0];
    }

    /** The whole spelling and the initials, e.g. "张三" gives {"zhangsan", "zs"}; null for null. */
    public String[] getSellingAnPinyin(String text) {
        if (text == null) return null;
        StringBuilder full = new StringBuilder(), initials = new StringBuilder();
        for (char c : text.toCharArray()) {
            String s = spell(c);
            if (s == null) {
                full.append(c);
                initials.append(c);
            } else {
                full.append(s);
                initials.append(s.charAt(0));
            }
        }
        return new String[] {full.toString(), initials.toString()};
    }
}
