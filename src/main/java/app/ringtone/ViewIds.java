package app.ringtone;

/**
 * Code refers to these fields, not the numbers, so each value must stay with its own field. The
 * names say nothing about the view.
 */
public abstract class ViewIds {
    public static int viewA = 2131362245;
    public static int viewB = 2131362294;
    public static int viewC = 2131362295;
    public static int viewD = 2131362297;
    public static int viewE = 2131362309;
    public static int viewF = 2131362310;
    public static int viewG = 2131362311;
    public static int viewH = 2131362312;
    public static int viewI = 2131362349;
    public static int viewJ = 2131362399;
    public static int viewK = 2131362437;
    public static int viewL = 2131362438;
    public static int viewM = 2131362450;
    public static int viewN = 2131362451;
    public static int viewO = 2131362452;
    public static int viewP = 2131362453;
    public static int viewQ = 2131362454;
    public static int viewR = 2131362455;
    public static int viewS = 2131362456;
    public static int viewT = 2131362457;
    public static int viewU = 2131362458;
    public static int viewV = 2131362459;
    public static int viewW = 2131362460;
    public static int viewX = 2131362461;
    public static int viewY = 2131362469;
    public static int viewZ = 2131362476;

    /**
     * Values are not in field order. viewLowerZ ends one below viewA, and viewA0's value comes
     * right after viewZ's.
     */
    public static int viewLowerA = 2131361863;
    public static int viewA0 = 2131362477;
    public static int viewLowerB = 2131361867;
    public static int viewLowerC = 2131361974;
    public static int viewLowerD = 2131361976;
    public static int viewLowerE = 2131362046;
    public static int viewLowerF = 2131362122;
    public static int viewLowerG = 2131362126;
    public static int viewLowerH = 2131362127;
    public static int viewLowerI = 2131362128;
    public static int viewLowerJ = 2131362129;
    public static int viewLowerK = 2131362131;
    public static int viewLowerL = 2131362132;
    public static int viewLowerM = 2131362133;
    public static int viewLowerN = 2131362134;
    public static int viewLowerO = 2131362135;
    public static int viewLowerP = 2131362147;
    public static int viewLowerQ = 2131362148;
    public static int viewLowerR = 2131362158;
    public static int viewLowerS = 2131362162;
    public static int viewLowerT = 2131362238;
    public static int viewLowerU = 2131362239;
    public static int viewLowerV = 2131362240;
    public static int viewLowerW = 2131362241;
    public static int viewLowerX = 2131362242;
    public static int viewLowerY = 2131362243;
    public static int viewLowerZ = 2131362244;
}
