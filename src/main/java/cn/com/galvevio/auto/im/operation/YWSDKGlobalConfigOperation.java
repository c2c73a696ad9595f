/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.galvevio.auto.im.operation;

public class YWSDKGlobalConfigOperation{
}
