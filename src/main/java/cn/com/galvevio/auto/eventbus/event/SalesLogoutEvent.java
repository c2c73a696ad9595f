/*
 * Empty class without fields; its type alone is the signal.
 */
package cn.com.galvevio.auto.eventbus.event;

public class SalesLogoutEvent
{
}
