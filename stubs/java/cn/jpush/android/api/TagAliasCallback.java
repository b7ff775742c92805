/** Stand-in for JPush (TagAliasCallback): the answer of the old alias/tags API (code 0 = success). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
