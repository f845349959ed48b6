/*
 * Public static, non-final int values that RingtoneCatalog passes with each ringtone title.
 */
package app.ringtone;

public abstract class StringIds {
    /**
     * Values run one apart in field order, stringA lowest and stringO highest, so no two fields
     * share a value.
     */
    public static int stringA = 2131886085;
    public static int stringB = 2131886086;
    public static int stringC = 2131886087;
    public static int stringD = 2131886088;
    public static int stringE = 2131886089;
    public static int stringF = 2131886090;
    public static int stringG = 2131886091;
    public static int stringH = 2131886092;
    public static int stringI = 2131886093;
    public static int stringJ = 2131886094;
    public static int stringK = 2131886095;
    public static int stringL = 2131886096;
    public static int stringM = 2131886097;
    public static int stringN = 2131886098;
    public static int stringO = 2131886099;
}
