/*
 * Keeps a set of tag strings in an ACache store and sends the whole set to JPush after each
 * addition. Adding reads the stored set, merges in the new tags, saves the set and then sends it;
 * only the set version filters the tags through filterValidTags first.
 */
package com.fensarel.weatherapp.cache;

import cn.jpush.android.api.JPushInterface;

import com.fensarel.weatherapp.util.ACache;

import java.io.Serializable;
import java.util.HashSet;

import org.litepal.LitePalApplication;

/*
 * 存贮极光推送所需Tag
 * */
public class LocationTags implements Serializable {

    private static final String KEY = "location_tags";
    private static ACache aCache = ACache
            .get(LitePalApplication.getContext(), KEY);


    public LocationTags() {
    }

    public static void add(String tag) {
        HashSet<String> tags = get();
        tags.add(tag);
        aCache.put(KEY, tags);
        JPushInterface.setTags(LitePalApplication.getContext(), 110911, tags);
    }

    public static void add(HashSet<String> tags) {
        HashSet<String> dst = get();
        dst.addAll(tags);
        aCache.put(KEY, dst);
        JPushInterface.setTags(LitePalApplication.getContext(), 110911, JPushInterface.filterValidTags(dst));
    }

    /**
     * Creates and saves an empty set when none is stored; changes made to the returned set stay
     * unsaved until it is put again, as add does.
     */
    public static HashSet<String> get() {
        HashSet<String> tags = (HashSet<String>) aCache.getAsObject(KEY);
        if (tags == null) {
            tags = new HashSet<>();
            aCache.put(KEY, tags);
        }
        return tags;
    }


}
