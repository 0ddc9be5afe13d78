/*
 * Brings a binary digit string to exactly eight characters and appends it to a shared builder.
 * Callers can then join the bit patterns of successive bytes into one run of 8-bit groups. If src
 * is null or empty, cache is returned unchanged, even when it is null.
 */
package cn.briritia;

public final class BitPadder {
    public static StringBuilder padBinary(String src, StringBuilder cache) {
        if (src != null && src.length() > 0) {
            if (cache == null) {
                cache = new StringBuilder();
            }
            if (src.length() == 8) {
                cache.append(src);
            } else if (src.length() < 8) { //小于8位的补0
                StringBuilder fill = new StringBuilder();
                fill.append(src);
                do {
                    fill.insert(0, "0");
                } while (fill.length() < 8);
                cache.append(fill);
            } else if (src.length() > 8) { //大于8位的截取后8位
                cache.append(
                        src.substring(src.length() - 8)
                );
            }
        }
        return cache;
    }
}
