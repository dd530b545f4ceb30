/*
 * Keeps debug string overrides per bucket in memory and mirrors them to an MMKV store so they
 * survive restarts. Reads and writes go to a DebugMemoryRepository, setStrings also serializes the
 * merged bucket to MMKV, and construction reads every stored bucket back into memory on an IO
 * thread. The public methods and that loader all lock this instance, but calls made before the
 * background load finishes may see an empty repository.
 */
package com.calverex.smart.dynamic.string.debug;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugDiskRepository implements IDebugStringRepository {

    private MMKV sharedPreferences;
    private final static String SHARED_PREF_NAME = "thing_dynamic_string_debug";
    /**
     * Regex for a literal pipe between entries; split takes a regex, so the pipe must be escaped.
     */
    private final static String STRING_DIV = "\\|";
    private final static String KEY_VALUE_DIV = "=V=";

    private IDebugStringRepository memoryStringRepository;

    DebugDiskRepository() {
        memoryStringRepository = new DebugMemoryRepository();
        initData();
    }

    private void initData(){
        initSharedPreferences();
        loadStrings();
    }

    @Override
    public synchronized void setStrings(String bucket, Map<String, String> strings) {
        memoryStringRepository.setStrings(bucket, strings);
        saveStrings(bucket, memoryStringRepository.getStrings(bucket));
    }

    @Override
    public synchronized void setString(String bucket, String key, String value) {
        // Updates only the in-memory map; nothing reaches MMKV until a later setStrings for the
        // same bucket.
        memoryStringRepository.setString(bucket, key, value);
    }

    @Override
    public synchronized String getString(String bucket, String key) {
        return memoryStringRepository.getString(bucket, key);
    }

    @Override
    public synchronized Map<String, String> getStrings(String bucket) {
        return memoryStringRepository.getStrings(bucket);
    }

    @Override
    public synchronized void clearString() {

        if(sharedPreferences != null){
            // clearAll drops every bucket stored in this MMKV file, not just one.
            sharedPreferences.clearAll();
        }
        if(memoryStringRepository != null){
            memoryStringRepository.clearString();
        }

    }

    @Override
    public void loadString() {

    }

    @Override
    public synchronized Map<String, Map<String, String>> getStringResources() {
        return memoryStringRepository.getStringResources();
    }

    private void initSharedPreferences(){
        if(sharedPreferences == null){
            sharedPreferences =  MMKV.mmkvWithID(SHARED_PREF_NAME);
        }
    }

    private void loadStrings(){
        ThreadEnv.io().execute(() -> {
            synchronized (DebugDiskRepository.this) {
                String[] buckets = sharedPreferences.allKeys();
                if(buckets != null && buckets.length > 0){
                    for(String bucket : buckets){
                        // Each MMKV key is a bucket name and its value is that bucket's serialized
                        // map.
                        String stringsStr = sharedPreferences.getString(bucket, "");
                        Map<String, String> strings = deserializeKeyValues(stringsStr);
                        memoryStringRepository.setStrings(bucket, strings);
                    }
                }
            }
        });
    }

    private void saveStrings(String bucket, Map<String, String> values){

        if(values == null || values.size() == 0){
            return;
        }

        String valuesStr = serializeKeyValues(values);
        sharedPreferences.putString(bucket, valuesStr);

    }

    private Map<String,String> deserializeKeyValues(String serialized){
        Map<String,String> values = new LinkedHashMap<>();
        String[] items = serialized.split(STRING_DIV);
        // With no pipe, split yields one item; this branch parses that single pair, and an empty
        // string gives an empty map.
        if(items.length < 2){
            if(serialized.contains(KEY_VALUE_DIV)){
                String[] pairs = serialized.split(KEY_VALUE_DIV);
                if(pairs.length == 2){
                    values.put(pairs[0], pairs[1]);
                }
            }
            return values;
        }

        for(String item : items){
            // Items that do not split into exactly a key and a value are skipped, so 'a=V=1|junk'
            // keeps only a mapped to 1.
            String[] pairs = item.split(KEY_VALUE_DIV);
            if(pairs.length == 2){
                values.put(pairs[0], pairs[1]);
            }
        }

        return values;
    }

    private String serializeKeyValues(Map<String,String> values){
        StringBuilder builder = new StringBuilder();
        for(Map.Entry<String,String> value : values.entrySet()){
            // Example: {a=1, b=2} becomes 'a=V=1|b=V=2' once the trailing pipe is removed below.
            builder.append(value.getKey()).append(KEY_VALUE_DIV).append(value.getValue()).append("|");
        }
        // saveStrings never calls this with an empty map, so a trailing pipe is always there to
        // delete.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

}
