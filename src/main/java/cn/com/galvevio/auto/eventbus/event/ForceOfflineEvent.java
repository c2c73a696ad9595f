/*
 * Empty type with no state, distinguished from other events solely by class.
 */
package cn.com.galvevio.auto.eventbus.event;

public class ForceOfflineEvent
{
}
