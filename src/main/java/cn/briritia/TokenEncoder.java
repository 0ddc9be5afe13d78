/*
 * Turns a user token into a Base32-style string. encode puts a random prefix of 0 to 9 characters
 * and a '#' in front of the token. base32Encode then turns the UTF-8 bytes into a bit string,
 * eight bits per byte via BitPadder, and maps each 5-bit slice onto A to Z and 2 to 7. No padding
 * characters are added, so the output has ceil(bits / 5) characters.
 */
package cn.briritia;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class TokenEncoder {
    /**
     * 生成随机数,此随机数在加密时候用到
     */
    private static String randomString(int numberFlag) {
        String[] ch = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String random = "";
        StringBuffer ret = new StringBuffer();
        int range = 0;
        // Each character is drawn on its own from the 35 entries of ch, so the prefix can hold
        // letters and the digits 1 to 9 but never 0.
        for (int j = 0; j < numberFlag; j++) {
            range = new Random().nextInt(ch.length);
            random = ch[range];
            ret.append(random);
        }
        return ret.toString();
    }

    /**
     * 加密
     */
    public static String encode(String originalUserToken) {
        //原始token为空，给定一个初始值
        if (null == originalUserToken || "".equals(originalUserToken)) {
            originalUserToken = "default";
        }
        //获取长度为0到9的随机串
        int randomLength = new Random().nextInt(10);
        //截取随机串
        String randomStr = randomString(randomLength);
        // The '#' separates the prefix from the token; when the random length is 0, the result
        // starts with '#'.
        String userToken = randomStr + "#" + originalUserToken;
        String encryptResult = base32Encode(userToken, "UTF-8");
        return encryptResult;
    }

    //按5位一组把字节的二进制串映射到字母表
    private static String base32Encode(String src, String charset) {
        String result;
        if (src != null && !"".equals(src)) {
            byte[] bytes;
            if (charset != null && charset.length() > 0) {
                bytes = null;
                try {
                    // For an unsupported charset name the exception is absorbed, bytes stays null,
                    // and the method falls through to return "".
                    bytes = src.getBytes(charset);
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                bytes = src.getBytes();
            }
            if (bytes != null && bytes.length > 0) {
                StringBuilder bits = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    BitPadder.padBinary(Integer.toBinaryString(bytes[i]), bits);
                }
                // Example: "ab#x" is 4 bytes, which is 32 bits, giving 6 full groups with
                // remainder 2, so groupCount is 7 and 35 bit positions are walked.
                int groups = bits.length() / 5;
                int remainder = bits.length() % 5;
                int groupCount = remainder > 0 ? groups + 1 : groups;
                StringBuilder encoded = new StringBuilder();
                int bitCount = groupCount * 5;
                for (int start = 0; start < bitCount; start += 5) {
                    int end = start + 5;
                    boolean partial;
                    if (end > bits.length()) {
                        // Only the last group can run past the bit string, and it takes just the
                        // leftover remainder bits.
                        end = start + remainder;
                        partial = true;
                    } else {
                        partial = false;
                    }
                    // The shift binds as value << (5 - remainder); with remainder 2 and bits "11",
                    // value 3 becomes 24, which selects 'Y'.
                    int value = Integer.parseInt(bits.substring(start, end), 2);
                    //最后不足5位的一组左移补齐
                    encoded.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(partial ? value << 5 - remainder : value));
                }
                return encoded.toString();
            }
            result = "";
        } else {
            result = "";
        }
        return result;
    }

}
