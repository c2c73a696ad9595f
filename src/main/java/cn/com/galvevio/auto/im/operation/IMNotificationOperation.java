/*
 * Keeps static notification flags for quiet mode, vibration and sound; the quiet flag starts
 * false, and only it has a setter.
 */
package cn.com.galvevio.auto.im.operation;

public class IMNotificationOperation{

	 private static boolean mNeedQuiet = false;
	    
	    /**
	     * mNeedVibrator 是否震动
	     */
	    private static boolean mNeedVibrator = true;
	    /**
	     * mNeedSound 是否有提示音
	     */
	     private static boolean mNeedSound = true; 
	
	    /**
	     * Sets the quiet flag for the whole process, since the field is static.
	     */
	    public static void setNeedQuiet(boolean change){
	    	mNeedQuiet = change;
	    }

}
