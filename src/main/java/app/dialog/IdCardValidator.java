/*
 * Validates an identity number of 15 or 18 characters and returns a message string describing the
 * first failed check, or the initial message if every check passes. checkIdCard normalises the
 * input to a 17-character body, then tests its format, birth date, age range, month and day
 * bounds, region prefix and, for 18-character input, the trailing check character. It calls
 * isSeventeenDigits, isDateDigits and regionCodes along the way. None of the helpers keep state
 * between calls.
 */
package app.dialog;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
    //地区代码表，键为身份证号前两位
    public static Hashtable regionCodes() {
        // The table is rebuilt on every call, and checkIdCard calls this once per validation; a
        // later put with an equal key replaces the earlier value.
        Hashtable hashtable = new Hashtable();
        hashtable.put(StringDecoder.decode(new byte[]{}, 247), TextDecoder.decode(new byte[]{}, 35));
        hashtable.put(StringDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 216));
        hashtable.put(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 84));
        hashtable.put(StringDecoder.decode(new byte[]{}, 40), TextDecoder.decode(new byte[]{}, 81));
        hashtable.put(TextDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 53));
        hashtable.put(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 45));
        hashtable.put(TextDecoder.decode(new byte[]{}, 126), TextDecoder.decode(new byte[]{}, 19));
        hashtable.put(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 180));
        hashtable.put(TextDecoder.decode(new byte[]{}, 190), TextDecoder.decode(new byte[]{}, 185));
        hashtable.put(StringDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 73));
        hashtable.put(TextDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 85));
        hashtable.put(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 17));
        hashtable.put(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 236));
        hashtable.put(TextDecoder.decode(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 79));
        hashtable.put(TextDecoder.decode(new byte[]{}, 184), TextDecoder.decode(new byte[]{}, 177));
        hashtable.put(TextDecoder.decode(new byte[]{}, 70), TextDecoder.decode(new byte[]{}, 240));
        hashtable.put(TextDecoder.decode(new byte[]{}, 105), TextDecoder.decode(new byte[]{}, 48));
        hashtable.put(StringDecoder.decode(new byte[]{}, 215), TextDecoder.decode(new byte[]{}, 80));
        hashtable.put(TextDecoder.decode(new byte[]{}, 249), TextDecoder.decode(new byte[]{}, 78));
        hashtable.put(TextDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 9));
        hashtable.put(StringDecoder.decode(new byte[]{}, 224), TextDecoder.decode(new byte[]{}, 154));
        hashtable.put(StringDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 106));
        hashtable.put(StringDecoder.decode(new byte[]{}, 141), TextDecoder.decode(new byte[]{}, 130));
        hashtable.put(TextDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 15));
        hashtable.put(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 197));
        hashtable.put(TextDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 169));
        hashtable.put(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 200));
        hashtable.put(TextDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 4));
        hashtable.put(StringDecoder.decode(new byte[]{}, 185), TextDecoder.decode(new byte[]{}, 228));
        hashtable.put(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 247));
        hashtable.put(StringDecoder.decode(new byte[]{}, 61), TextDecoder.decode(new byte[]{}, 225));
        hashtable.put(StringDecoder.decode(new byte[]{}, 131), TextDecoder.decode(new byte[]{}, 215));
        hashtable.put(TextDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 212));
        hashtable.put(StringDecoder.decode(new byte[]{}, 131), TextDecoder.decode(new byte[]{}, 233));
        hashtable.put(TextDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 21));
        return hashtable;
    }

    public static boolean isSeventeenDigits(String value) {
        // The pattern is recompiled on each call, and matches() requires the whole string to fit,
        // not just a prefix.
        return Pattern.compile(StringDecoder.decode(new byte[]{}, 75)).matcher(value).matches();
    }

    public static boolean isDateDigits(String value) {
        // checkIdCard passes year, month and day joined by two separator strings, so the pattern
        // sees the full composed date text.
        return Pattern.compile(TextDecoder.decode(new byte[]{}, 242)).matcher(value).matches();
    }

    public static String checkIdCard(String id) {
        int sum;
        int i;
        GregorianCalendar g;
        SimpleDateFormat f;
        int bir_year;
        // 校验码
        String[] available = new String[]{StringDecoder.decode(new byte[]{}, 17), TextDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 143), TextDecoder.decode(new byte[]{}, 2), TextDecoder.decode(new byte[]{}, 211), TextDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 202), TextDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 228)};
        // 加权因子
        String[] WI = new String[]{TextDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 47), TextDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 3), TextDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 21), TextDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 147), TextDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 69)};
        // This initial message is what the method returns when all checks pass, and also when an
        // exception is caught below.
        String retInfo = StringDecoder.decode(new byte[]{}, 240);
        try {
            // A null id throws here; the catch prints the trace and the method returns the initial
            // message.
            if (!(id.length() == 15 || id.length() == 18)) {
                retInfo = StringDecoder.decode(new byte[]{}, 152);
                return retInfo;
            }
            // 18位身份证前17位
            String Ai = "";
            if (id.length() == 18) {
                Ai = id.substring(0, 17);
            } else if (id.length() == 15) {
                // A 15-character id has a string inserted after its first 6 characters, so later
                // checks can use the same offsets as the first 17 characters of an 18-character
                // id.
                Ai = id.substring(0, 6) +
                        TextDecoder.decode(new byte[]{}, 127) +
                        id.substring(6, 15);
            }
            // Rejecting a non-matching body here keeps the later per-character Integer.parseInt
            // calls from failing on unexpected text.
            if (!isSeventeenDigits(Ai)) {
                retInfo = TextDecoder.decode(new byte[]{}, 132);
                return retInfo;
            }
            //判断是否是合法日期
            String strYear = Ai.substring(6, 10);//年份
            String strMonth = Ai.substring(10, 12);//月份
            String strDay = Ai.substring(12, 14);//日
            if (!isDateDigits(strYear + StringDecoder.decode(new byte[]{}, 108) + strMonth + TextDecoder.decode(new byte[]{}, 88) + strDay)) {
                retInfo = StringDecoder.decode(new byte[]{}, 142);
                return retInfo;
            }
            g = new GregorianCalendar();
            f = new SimpleDateFormat(TextDecoder.decode(new byte[]{}, 18));
            // bir_year is the current calendar year minus the birth year; a birth year more than
            // 150 years back gives a value over 150 and is rejected.
            bir_year = g.get(Calendar.YEAR) - Integer.parseInt(strYear);
            //判断出生日期是否在合理年龄内
            if (bir_year > 150 || g.getTime().getTime() - f.parse(strYear
                    + TextDecoder.decode(new byte[]{}, 122)
                    + strMonth
                    + TextDecoder.decode(new byte[]{}, 170)
                    + strDay).getTime() < 0L) {
                retInfo = TextDecoder.decode(new byte[]{}, 19);
                return retInfo;
            } else if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                retInfo = StringDecoder.decode(new byte[]{}, 119);
                return retInfo;
            } else if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                retInfo = TextDecoder.decode(new byte[]{}, 109);
                return retInfo;
            }
            //判断地区码是否有效
            if (regionCodes().get(Ai.substring(0, 2)) == null) {
                retInfo = TextDecoder.decode(new byte[]{}, 167);
                return retInfo;
            }
            //计算校验位
            {
                sum = 0;
                // Each of the 17 digits is multiplied by the weight at the same index and summed.
                // For example, digit 3 with weight 7 adds 21 to the sum.
                for (i = 0; i < 17; i++) {
                    String k = String.valueOf(Ai.charAt(i));
                    int j = Integer.parseInt(k);
                    sum += j * Integer.parseInt(WI[i]);
                }
            }
            // The remainder sum % 11 always falls in 0 to 10, matching the 11 entries of
            // available. A sum of 100 gives remainder 1 and selects available[1].
            String strver = Ai + available[sum % 11];
            // Only 18-character input is compared, and the comparison is case-sensitive; for
            // 15-character input strver is built but never checked.
            if (id.length() == 18 && !strver.equals(id)) {
                retInfo = TextDecoder.decode(new byte[]{}, 172);
                return retInfo;
            }
        } catch (Exception e) {
            // Any exception from parsing or lookup ends validation here, and the method then
            // returns whatever retInfo held at that point.
            e.printStackTrace();
        }
        return retInfo;
    }
}
