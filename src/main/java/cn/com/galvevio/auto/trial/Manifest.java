/*
 * Holds a Sina push permission name as a constant for code to reference.
 */
package cn.com.galvevio.auto.trial;

public final class Manifest {
    public static final class permission {
        public static final String SINA_PUSH_AUTO="com.sina.permission.SINA_PUSH_AUTO";
    }
}
