/*
 * Payload-free class; only its type distinguishes it from other events.
 */
package cn.com.galvevio.auto.eventbus.event;

public class RongLoginEvent
{
}
