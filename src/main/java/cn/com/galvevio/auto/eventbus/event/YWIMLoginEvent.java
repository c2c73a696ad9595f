/*
 * Contains no fields or methods; only its class identity matters.
 */
package cn.com.galvevio.auto.eventbus.event;

public class YWIMLoginEvent
{
}
