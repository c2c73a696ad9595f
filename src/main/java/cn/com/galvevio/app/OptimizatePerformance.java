/*
 * Runs pending finalizers, then requests a garbage collection; neither call is guaranteed to free
 * memory at once.
 */
package cn.com.galvevio.app;

/**
 * 性能优化：释放已无引用的对象所占内存
 */
public class OptimizatePerformance {

    public static void optimizate() {
        System.runFinalization();
        System.gc();
    }
}
