/*
 * Records and formats the "last updated" label: getCompleteTimeStr saves the current time under
 * REFRESH_TIME as "yyyy-MM-dd HH:mm", and getLastCompleteTimeStr reads it back and splits it on
 * the space into a date part and a time part.
 */
package com.ralsavia.pelvibex.util;

import android.text.TextUtils;

import java.util.Date;

public class RefreshTimeUtil {

    private static void saveLastRefershDate(Date date){
        ConfigUtil.saveValue("REFRESH_TIME", DateUtils.format(date, "yyyy-MM-dd HH:mm"));
    }

    public static String getCompleteTimeStr(){
        Date date = new Date();
        saveLastRefershDate(date);
        return String.format("最后更新: 今天 %s", DateUtils.formatTime(date));
    }

    /**
     * 上次刷新在今天,
     *      显示为 今天 HH:mm
     * 否则,
     *      显示完整的日期时间
     * @return
     */
    public static String getLastCompleteTimeStr(){
        // With nothing saved yet, the current time is shown as the last update.
        String dateStr = ConfigUtil.getStringValue("REFRESH_TIME","");
        if(TextUtils.isEmpty(dateStr)){
            return String.format("最后更新: %s", DateUtils.formatTime(new Date()));
        }

        // Only a match with DateUtils.format's default output for today shows "今天"; that output
        // must use the same yyyy-MM-dd form as the saved date part.
        if(dateStr.split(" ")[0].equals(DateUtils.format(new Date()))){
            return String.format("最后更新: 今天 %s", dateStr.split(" ")[1]);
        }
        return String.format("最后更新: %s", dateStr);
    }
}
