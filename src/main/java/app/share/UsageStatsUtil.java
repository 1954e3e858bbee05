/*
 * Checks usage access by querying daily usage stats for the last year and treating a non-empty
 * result as access granted.
 */
package app.share;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

public class UsageStatsUtil {
    private static UsageStatsManager getUsageStatsManager(Context context) {
        // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
        return (UsageStatsManager) context.getSystemService("usagestats");
    }

    /**
     * 有权限返回true，没有权限返回false
     */
    public static boolean hasUsageStats(Context context) {
        UsageStatsManager m = getUsageStatsManager(context);

        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        // The queried window runs from one year before now up to now.
        calendar.add(Calendar.YEAR,-1);

        List<UsageStats> list = m.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,calendar.getTimeInMillis(),end);
        return list.size() > 0;
    }
}
