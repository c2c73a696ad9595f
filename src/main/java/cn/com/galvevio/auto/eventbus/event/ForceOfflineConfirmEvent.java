/*
 * Has no fields or methods; receivers can only tell it apart by type.
 */
package cn.com.galvevio.auto.eventbus.event;

public class ForceOfflineConfirmEvent
{
}
