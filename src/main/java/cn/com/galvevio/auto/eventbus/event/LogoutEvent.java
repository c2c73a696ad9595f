/*
 * Carries no data; receivers react to the type alone, without any payload.
 */
package cn.com.galvevio.auto.eventbus.event;

public class LogoutEvent
{
}
