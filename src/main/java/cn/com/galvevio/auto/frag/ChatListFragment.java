/*
 * An empty class: it has no members and extends nothing.
 */
package cn.com.galvevio.auto.frag;

public class ChatListFragment {
}
