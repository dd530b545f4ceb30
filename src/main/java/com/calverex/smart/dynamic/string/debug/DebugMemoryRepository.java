/*
 * Holds debug string overrides in memory as an insertion-ordered map from bucket name to key/value
 * map. It has no locking of its own; DebugDiskRepository calls it only while holding its own lock.
 */
package com.calverex.smart.dynamic.string.debug;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugMemoryRepository implements IDebugStringRepository{

    private Map<String, Map<String,String>> strings;

    public DebugMemoryRepository(){
        strings = new LinkedHashMap<>();
    }

    @Override
    public void loadString(){

    }

    @Override
    public void setStrings(String bucket, Map<String, String> strings) {

        if(!this.strings.containsKey(bucket)){
            // A new bucket stores the caller's map object itself; an existing bucket has the
            // entries merged in, overwriting equal keys.
            this.strings.put(bucket, strings);
        }else{
            for(Map.Entry<String,String> string: strings.entrySet()){
                this.strings.get(bucket).put(string.getKey(), string.getValue());
            }
        }

    }

    @Override
    public void setString(String bucket, String key, String value) {

        if(!strings.containsKey(bucket)){
            // A missing bucket is created on first write, so setString never needs a prior
            // setStrings.
            Map<String, String> stringMap = new LinkedHashMap<>(4);
            stringMap.put(key, value);
            strings.put(bucket, stringMap);
        }else{
            strings.get(bucket).put(key, value);
        }

    }

    @Override
    public String getString(String bucket, String key) {
        if(strings == null){
            strings = new LinkedHashMap<>();
            return null;
        }

        if(!strings.containsKey(bucket)){
            return null;
        }

        if(!strings.get(bucket).containsKey(key)){
            return null;
        }

        return strings.get(bucket).get(key);
    }

    @Override
    public Map<String, String> getStrings(String bucket) {

        if(strings == null){
            strings = new LinkedHashMap<>();
            return new LinkedHashMap<>();
        }

        if(!strings.containsKey(bucket)){
            return new LinkedHashMap<>();
        }

        // Returns a copy, so callers may change the result without touching stored data; a missing
        // bucket gives a new empty map, never null.
        return new LinkedHashMap<>(strings.get(bucket));

    }

    @Override
    public void clearString() {

        strings.clear();

    }

    @Override
    public Map<String, Map<String, String>> getStringResources() {

        // Unlike getStrings this returns the live map, so changes made by the caller affect the
        // repository.
        return this.strings;

    }

}
