/*
 * Holds debug strings as bucket to key to text; StringPackageDownloader.downloadPackage fills it
 * with one bucket per language of a package.
 */
package com.calverex.smart.dynamic.string.debug;

import java.util.Map;

/**
 * Debug strings by bucket and key.
 */
public interface IDebugStringRepository {
    void setStrings(String bucket, Map<String, String> strings);

    void setString(String bucket, String key, String value);

    String getString(String bucket, String key);

    Map<String, String> getStrings(String bucket);

    void clearString();

    void loadString();

    Map<String, Map<String, String>> getStringResources();
}
