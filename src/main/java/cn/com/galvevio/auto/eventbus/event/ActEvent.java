/*
 * Empty class with no fields, so only its type carries meaning.
 */
package cn.com.galvevio.auto.eventbus.event;

public class ActEvent
{
}
