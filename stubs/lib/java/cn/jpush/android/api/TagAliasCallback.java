// Stand-in for JPush's TagAliasCallback (library not served): only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

/** The result of JPushInterface.setAliasAndTags: code 0 means success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
