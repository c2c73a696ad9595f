/*
 * Holds two private static item ids, 1 and 2.
 */
package cn.com.galvevio.auto.im.operation;

public class ChattingOperation{
	private static int ITEM_ID_1 = 1;
	private static int ITEM_ID_2 = 2;
}
