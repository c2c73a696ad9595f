/*
 * Declares an empty class with no members and no declared supertype.
 */
package cn.com.galvevio.auto.notification;

public class IMMsgNotification {
}
