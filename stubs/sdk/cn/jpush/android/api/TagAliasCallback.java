/*
 * Stand-in for the JPush SDK's TagAliasCallback (no registry serves JPush): the answer to
 * JPushInterface.setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
