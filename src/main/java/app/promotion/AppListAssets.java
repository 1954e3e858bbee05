/*
 * Relative paths of XML app-list files, all under the V2 folder: four category lists, then
 * separate lists for the dialog, exit-rate and EQ uses.
 */
package app.promotion;

public final class AppListAssets {
    public static final String GAME_APP_LIST = "V2/GameAppList.xml";
    public static final String MEDIA_APP_LIST = "V2/MediaAppList.xml";
    public static final String TOOL_APP_LIST = "V2/ToolAppList.xml";
    public static final String PHOTO_APP_LIST = "V2/PhotoAppList.xml";
    //dialog
    public static final String DIALOG_APP_LIST = "V2/DialogApp.xml";
    //退出推广，Exit RateDialog
    public static final String EXIT_RATE_APP_LIST = "V2/ExitRateApp.xml";
    // EQ
    public static final String EQ_FILE = "V2/EQ.xml";
}
