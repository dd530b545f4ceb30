/*
 * Converts in both directions between a JSON object string of user data carried on StreamData and
 * a list of Attribute records. Each JSON key maps to an integer type through keyToType, and
 * typeToKey reverses that mapping, so the eight named keys become types 1001 to 1008 and purely
 * numeric keys pass through as their number. Values arriving as JSON integers are tagged with
 * payloadType 4 and all other values with 6. convertUserData uses that tag to decide whether to
 * write a number or a string back.
 */
package com.calverex.smart.plugin.tuniaistreammanager.helper;

import com.calverex.smart.android.aistream.data.StreamData;
import com.calverex.smart.plugin.tuniaistreammanager.bean.Attribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertHelper {

    /**
     * JSON key names that have a fixed type code. Each pairs with the TYPE_ constant in the same
     * position below, 1001 through 1008, and keyToType and typeToKey must keep that pairing
     * identical.
     */
    private static final String KEY_LANGUAGE = "language";

    private static final String KEY_PAYLOADS_END_DATA_ID = "payloadsEndDataID";

    private static final String KEY_CHAT_ATTRIBUTES = "chatAttributes";

    private static final String KEY_SESSION_ATTRIBUTES = "sessionAttributes";

    private static final String KEY_SUPPORTED_VIDEOS = "supportedVideos";

    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    private static final String KEY_ERROR_CODE = "errorCode";

    private static final String KEY_BREAK_ATTRIBUTES = "breakAttributes";

    private static final Integer TYPE_1001 = 1001;
    private static final Integer TYPE_1002 = 1002;
    private static final Integer TYPE_1003 = 1003;
    private static final Integer TYPE_1004 = 1004;
    private static final Integer TYPE_1005 = 1005;
    private static final Integer TYPE_1006 = 1006;
    private static final Integer TYPE_1007 = 1007;
    private static final Integer TYPE_1008 = 1008;


    /**
     * Named keys resolve through the switch, and any other key is tried as a decimal integer. For
     * example, "42" gives 42 while "foo" gives null, and callers treat null as a key to drop.
     */
    private static Integer keyToType(String key) {
        Integer type = null;
        switch (key) {
            case KEY_LANGUAGE: {
                type = TYPE_1001;
                break;
            }
            case KEY_PAYLOADS_END_DATA_ID: {
                type = TYPE_1002;
                break;
            }
            case KEY_CHAT_ATTRIBUTES: {
                type = TYPE_1003;
                break;
            }
            case KEY_SESSION_ATTRIBUTES: {
                type = TYPE_1004;
                break;
            }
            case KEY_SUPPORTED_VIDEOS: {
                type = TYPE_1005;
                break;
            }
            case KEY_ERROR_MESSAGE: {
                type = TYPE_1006;
                break;
            }
            case KEY_ERROR_CODE: {
                type = TYPE_1007;
                break;
            }
            case KEY_BREAK_ATTRIBUTES: {
                type = TYPE_1008;
                break;
            }
            default:
                try {
                    type = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    // unknown key, no type
                }
                break;
        }
        return type;
    }

    /**
     * Inverse of keyToType: the eight fixed codes give back their names, and any other code
     * becomes its decimal text. An unknown key such as "42" therefore survives a round trip as
     * "42". Null maps to null.
     */
    private static String typeToKey(Integer type) {
        if (type == null) {
            return null;
        }
        String key;
        if (type.equals(TYPE_1001)) {
            key = KEY_LANGUAGE;
        } else if (type.equals(TYPE_1002)) {
            key = KEY_PAYLOADS_END_DATA_ID;
        } else if (type.equals(TYPE_1003)) {
            key = KEY_CHAT_ATTRIBUTES;
        } else if (type.equals(TYPE_1004)) {
            key = KEY_SESSION_ATTRIBUTES;
        } else if (type.equals(TYPE_1005)) {
            key = KEY_SUPPORTED_VIDEOS;
        } else if (type.equals(TYPE_1006)) {
            key = KEY_ERROR_MESSAGE;
        } else if (type.equals(TYPE_1007)) {
            key = KEY_ERROR_CODE;
        } else if (type.equals(TYPE_1008)) {
            key = KEY_BREAK_ATTRIBUTES;
        } else {
            key = type.toString();
        }
        return key;
    }

    /**
     * Returns null when userData is null or empty, or when it is not a parseable JSON object. An
     * object whose keys are all unknown yields an empty list instead.
     */
    public static List<Attribute> convertUserDataToAttributes(StreamData data) {
        String userData = data.userData;
        if (userData == null || userData.isEmpty()) {
            return null;
        }

        List<Attribute> attributes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(userData);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                Attribute attribute = new Attribute();
                Integer type = keyToType(key);
                if (type == null) {
                    // Keys that are neither named nor numeric are skipped rather than failing the
                    // whole conversion.
                    continue;
                }
                attribute.type = type;
                if (value instanceof String) {
                    attribute.payloadType = 6;
                    attribute.value = (String) value;
                } else if (value instanceof Long || value instanceof Integer) {
                    attribute.payloadType = 4;
                    attribute.value = String.valueOf(value);
                } else {
                    attribute.payloadType = 6;
                    attribute.value = value.toString();
                }
                attributes.add(attribute);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return attributes;
    }

    /**
     * Returns null for a null or empty list and on a JSONException, and returns "{}" if every
     * attribute is dropped. When two attributes share a type, the later one overwrites the earlier
     * key.
     */
    public static String convertUserData(List<Attribute> attributes) {
        if (attributes == null || attributes.isEmpty()) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            for (Attribute attribute : attributes) {
                String key = typeToKey(attribute.type);
                if (key == null) {
                    continue;
                }
                // payloadType 4 is written back as a JSON number, e.g. "15" becomes 15. Text that
                // does not parse as a long, such as "1.5" or "abc", is kept as a string. All other
                // payload types are written as plain strings, including nested objects that were
                // flattened to text on the way in.
                if (attribute.payloadType == 4) {
                    try {
                        jsonObject.put(key, Long.parseLong(attribute.value));
                    } catch (NumberFormatException e) {
                        jsonObject.put(key, attribute.value);
                    }
                } else if (attribute.payloadType == 6) {
                    jsonObject.put(key, attribute.value);
                } else {
                    jsonObject.put(key, attribute.value);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
