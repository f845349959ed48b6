/*
 * Checks the ringtone list on the main screen, using the API rule and openMain() from
 * MainActivityTest. Rows are compared with RingtoneCatalog titles and a color cycle of six. A tap
 * opens the player with the row's position, and the network layout follows connectivity.
 * openPlayer() is public so that other tests can reach the player the same way a user does.
 */
package ringtone.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarel.ringtone.Model.Colors;
import com.fentarel.ringtone.Model.Ringtone;
import com.fentarel.ringtone.activity.MainActivity;
import com.fentarel.ringtone.activity.MainActivityTest;
import com.fentarel.ringtone.activity.MediaPlayer_Activity;

import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NetworkListFragmentTest {
    @Rule public MainActivityTest.Api api = new MainActivityTest.Api();

    /**
     * RecyclerView only binds positions that are laid out, so the row is scrolled into view and
     * the looper drained before its holder is looked up; a position that is still unbound would
     * fail with a null holder.
     */
    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(ViewIds.ringtoneList);
        list.scrollToPosition(position);
        MainActivityTest.idle(main);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The player as a tap on the ringtone list opens it; each tone lasts 125.5 s. */
    public static MediaPlayer_Activity openPlayer(int position) {
        // Every media source reports a 125500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125500, 0));
        MainActivity main = MainActivityTest.openMain();
        row(main, position).performClick();
        // Builds the player from the intent that the tap recorded on the main activity.
        return Robolectric.buildActivity(MediaPlayer_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listShowsTheCatalogOnTintedCardsAndTapOpensThePlayer() {
        MainActivity main = MainActivityTest.openMain();
        List ringtones = RingtoneCatalog.loadRingtones();
        List colors = RingtoneCatalog.loadColors();
        assertEquals(15, ((RecyclerView) main.findViewById(ViewIds.ringtoneList)).getAdapter().getItemCount());
        for (int i = 0; i < 15; i++) {
            CardView card = (CardView) row(main, i);
            assertEquals(((Ringtone) ringtones.get(i)).getTitle(), ((TextView) card.findViewById(ViewIds.ringtoneTitle)).getText());
            // Card colors repeat every six rows: row i uses color i % 6, so row 6 uses color 0 and
            // row 13 uses color 1.
            assertEquals(Color.parseColor(((Colors) colors.get(i % 6)).getColor()), card.getCardBackgroundColor().getDefaultColor());
        }
        // Row 6 wraps back to the first color, which is #FFCDD2.
        assertEquals(Color.parseColor("#FFCDD2"), ((CardView) row(main, 6)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.networkLayout).getVisibility());
        row(main, 9).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayer_Activity.class.getName(), intent.getComponent().getClassName());
        // The "position" extra carries the adapter position of the tapped row.
        assertEquals(9, intent.getIntExtra("position", -1));
    }

    @Test
    public void networkLayoutHidesOffline() {
        // With no active network the network layout is hidden.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, MainActivityTest.openMain().findViewById(ViewIds.networkLayout).getVisibility());
    }
}
