/*
 * Holds two app-wide constants and lazily creates one shared instance of the class.
 */
package cn.com.galvevio.app;

public class LocalData {

    public static final String appkey = "YOUR_APP_KEY";
    public static final boolean isDebug = true;
    private static LocalData mLocalData = null;

    private LocalData() {
    }

    /**
     * Checks for null before and again inside the class lock, so concurrent first callers end up
     * with one instance.
     */
    public static LocalData getInstance() {
        if (mLocalData == null) {
            synchronized (LocalData.class) {
                if (mLocalData == null) {
                    mLocalData = new LocalData();
                }

            }
        }
        return mLocalData;
    }

}
