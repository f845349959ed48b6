/*
 * Keeps app-wide static lists and fills two of them with fixed data. loadRingtones builds fifteen
 * Ringtone entries, each pairing a title with a StringIds value, and loadColors builds six Colors
 * from hex strings. Each load call makes a new list, stores it in the static field and returns
 * that same list. A repeat call therefore replaces the field, and callers holding the earlier list
 * keep the old one.
 */
package app.ringtone;

import com.fentarel.ringtone.Model.Colors;
import com.fentarel.ringtone.Model.Ringtone;

import java.util.ArrayList;
import java.util.List;

public abstract class RingtoneCatalog {
    /**
     * cachedItems and playHistory start as empty lists, while colors and ringtones stay null until
     * their load methods run.
     */
    public static ArrayList cachedItems = new ArrayList();
    public static ArrayList colors;
    public static List playHistory = new ArrayList();
    public static ArrayList ringtones;

    public static ArrayList loadRingtones() {
        ArrayList list = new ArrayList();
        ringtones = list;
        // StringIds values are used in the order A, B, H through O, then C through G, so a list
        // position does not follow the field letters.
        list.add(new Ringtone("Jay Hanuman", Integer.valueOf(StringIds.stringA)));
        ringtones.add(new Ringtone("Aarti kijiye", Integer.valueOf(StringIds.stringB)));
        // Titles are kept verbatim, including this trailing space.
        ringtones.add(new Ringtone("Duniya Chalena ", Integer.valueOf(StringIds.stringH)));
        ringtones.add(new Ringtone("Hanuman Mangalam", Integer.valueOf(StringIds.stringI)));
        ringtones.add(new Ringtone("Jay Kapi Balavanta", Integer.valueOf(StringIds.stringJ)));
        ringtones.add(new Ringtone("Om Magal bhavan", Integer.valueOf(StringIds.stringK)));
        ringtones.add(new Ringtone("Jay Januman", Integer.valueOf(StringIds.stringL)));
        ringtones.add(new Ringtone("Shree Guru Charan", Integer.valueOf(StringIds.stringM)));
        ringtones.add(new Ringtone("Ast bhajan Dada", Integer.valueOf(StringIds.stringN)));
        ringtones.add(new Ringtone("Hanuman ke bina", Integer.valueOf(StringIds.stringO)));
        ringtones.add(new Ringtone("Ude Ude Bajarangbali", Integer.valueOf(StringIds.stringC)));
        ringtones.add(new Ringtone("Jay ho Pavan kumar", Integer.valueOf(StringIds.stringD)));
        ringtones.add(new Ringtone("Jay ho Anjni ke", Integer.valueOf(StringIds.stringE)));
        ringtones.add(new Ringtone("Mandra re", Integer.valueOf(StringIds.stringF)));
        ringtones.add(new Ringtone("Anjni ke lala", Integer.valueOf(StringIds.stringG)));
        return ringtones;
    }

    public static ArrayList loadColors() {
        ArrayList list = new ArrayList();
        colors = list;
        // The strings use the six-digit #RRGGBB form, and their order here is their list order.
        list.add(new Colors("#FFCDD2"));
        colors.add(new Colors("#E1BEE7"));
        colors.add(new Colors("#F8BBD0"));
        colors.add(new Colors("#BBDEFB"));
        colors.add(new Colors("#B2DFDB"));
        colors.add(new Colors("#FFF9C4"));
        return colors;
    }
}
