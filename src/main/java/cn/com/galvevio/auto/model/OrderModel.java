package cn.com.galvevio.auto.model;

/**
 * Declares an empty class with no fields or methods.
 */
public class OrderModel{
}
