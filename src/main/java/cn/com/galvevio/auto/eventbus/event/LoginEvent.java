/*
 * Stateless marker type; no fields, only the class identity carries meaning.
 */
package cn.com.galvevio.auto.eventbus.event;

public class LoginEvent
{
}
