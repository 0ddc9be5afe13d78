/*
 * Holds one record of cell data and serializes it to JSON. The JSON key names come from a table
 * built once at class load by decryptStrings. toJson writes eleven fields, and toString adds info,
 * extraInfo and extraTag before returning the JSON text, so every public field ends up in the
 * output.
 */
package cn.jpush.android.a;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CellRecord implements Serializable {
    /**
     * Every JSON key used below is an entry of this array, picked by index.
     */
    private static final String[] strings = decryptStrings();
    final h owner;
    public String id;
    public ArrayList<String> items;
    public boolean enabled;
    public boolean flag;
    public String extra;
    public String detail;
    public String extraTag;
    public String name;
    public String value;
    public String source;
    public String label;
    public String tag;
    public String info;
    public String extraInfo;

    /**
     * The constructor argument is kept in owner and items starts as an empty list; the other
     * fields keep Java defaults (null, false) until set directly.
     */
    public CellRecord(h locationService) {
        this.owner = locationService;
        this.items = new ArrayList();
    }

    // Each character is XORed with a key picked by its position modulo 5.
    private static String[] decryptStrings() {
        String[] encrypted = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] result = new String[encrypted.length];
        // The loop works index by index, so result[i] is the decoded form of encrypted[i] and the
        // table keeps its size and order.
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            do {
                int key;
                // The key cycles with position: characters 0, 5, 10... use 81 and characters 1,
                // 6... use 44, and so on; XOR with the same key restores the input, so the step is
                // its own inverse.
                switch (position % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            result[index] = new String(chars).intern();
        }
        return result;
    }

    private JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from any put skips the puts after it, and the partly filled object is
        // still returned.
        try {
            jsonObject.put(strings[9], this.id);
            jsonObject.put(strings[0], this.name);
            jsonObject.put(strings[3], this.value);
            jsonObject.put(strings[1], this.label);
            // The boolean is written inverted as an int: true becomes 0 and false becomes 1; flag
            // follows the same rule.
            jsonObject.put(strings[4], this.enabled ? 0 : 1);
            jsonObject.put(strings[5], this.extra);
            jsonObject.put(strings[8], this.detail);
            jsonObject.put(strings[2], this.source);
            jsonObject.put(strings[7], this.tag);
            jsonObject.put(strings[10], this.flag ? 0 : 1);
            jsonObject.put(strings[6], cn.jpush.android.c.d.a(this.items));
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @Override
    public final String toString() {
        JSONObject json = toJson();
        // The three extra keys go onto the toJson object; a failure leaves the later ones out but
        // still returns text.
        try {
            json.put(strings[11], this.info);
            json.put(strings[12], this.extraInfo);
            json.put(strings[13], this.extraTag);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
