/*
 * Public static int values with no final modifier, so any code may reassign one, and every later
 * reader sees the change. The fields fall into two runs, and each run rises strictly in value. The
 * second run's values are all below the first run's, so no two fields share a value.
 */
package app.ringtone;

public abstract class ViewIds {
    /**
     * The first run goes from promoAppName to wallpaperList, and each value is above the one
     * before it.
     */
    public static int promoAppName = 2131362245;
    public static int promoBanner = 2131362294;
    public static int promoCancel = 2131362295;
    public static int promoLogo = 2131362297;
    public static int promoMore = 2131362309;
    public static int promoTitle = 2131362310;
    public static int rateButton = 2131362311;
    public static int ringtoneButton = 2131362312;
    public static int ringtoneCard = 2131362349;
    public static int ringtoneList = 2131362399;
    public static int ringtoneTitle = 2131362437;
    public static int seekBar = 2131362438;
    public static int shareButton = 2131362450;
    public static int startButton = 2131362451;
    public static int swipeRefresh = 2131362452;
    public static int tabs = 2131362453;
    public static int thumbImage = 2131362454;
    public static int thumbnailPager = 2131362455;
    public static int thumbProgress = 2131362456;
    public static int title = 2131362457;
    public static int titleText = 2131362458;
    public static int toolbar = 2131362459;
    public static int totalTime = 2131362460;
    public static int viewPager = 2131362461;
    public static int wallpaperButton = 2131362469;
    public static int wallpaperList = 2131362476;

    /**
     * Values are not in field order. promoAppDescription ends one below promoAppName, and
     * wallpaperPager's value comes right after wallpaperList's.
     */
    public static int adContainer = 2131361863;
    public static int wallpaperPager = 2131362477;
    /**
     * From alarmButton down to promoAppDescription, values climb again above adContainer's. Only
     * wallpaperPager breaks this rise.
     */
    public static int alarmButton = 2131361867;
    public static int autoPlayToggle = 2131361974;
    public static int bannerContainer = 2131361976;
    public static int bannerLabel = 2131362046;
    public static int currentTime = 2131362122;
    public static int downloadButton = 2131362126;
    public static int drawerLayout = 2131362127;
    public static int exitCancel = 2131362128;
    public static int exitRate = 2131362129;
    public static int exitThanks = 2131362131;
    public static int fullImage = 2131362132;
    public static int navDeveloper = 2131362133;
    public static int navFirstTab = 2131362134;
    public static int navMoreApps = 2131362135;
    public static int navPrivacyPolicy = 2131362147;
    public static int navRate = 2131362148;
    public static int navSecondTab = 2131362158;
    public static int navShare = 2131362162;
    public static int navView = 2131362238;
    public static int networkLayout = 2131362239;
    public static int nextButton = 2131362240;
    public static int pageRoot = 2131362241;
    public static int playButton = 2131362242;
    public static int previousButton = 2131362243;
    public static int promoAppDescription = 2131362244;
}
