/*
 * Shared constants: a time limit and the preference key for a stored countdown time.
 */
package com.prirerix.home.utils;

public class Constants
{
    /**需要记录时间的最大值**/
    public static final int MAXTIME = 3600;

    /**Intent传递数据时的变量名**/
    public final class IntentRequest
    {
    }

    /**Handler传递（发送和接收）的数据的标识**/
    public final class HandlerType
    {
    }

    /**SharedPreferences存取时的KEY值**/
    public final class SharedPreferences
    {
        /**
         * Renaming this key makes values stored under the old key unreadable.
         */
        public static final String COUNTDOWN_TIME = "countdown_time";
    }

}
