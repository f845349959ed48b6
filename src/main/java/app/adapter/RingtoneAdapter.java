/*
 * Shows a list of ringtones as colored cards. Each card is titled from its Ringtone item and
 * tinted by cycling through the colors that RingtoneCatalog.loadColors returns. RecyclerView
 * builds holders through onCreateViewHolder, which finds the title and card views once, and
 * onBindViewHolder hands each holder to bindRingtone. Tapping a card opens MediaPlayer_Activity
 * with the tapped position and the whole ringtone list as extras.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarel.ringtone.Model.Colors;
import com.fentarel.ringtone.Model.Ringtone;
import com.fentarel.ringtone.MyApplication;
import com.fentarel.ringtone.activity.MediaPlayer_Activity;

import java.util.ArrayList;

import app.ringtone.AttrIds;
import app.ringtone.LayoutIds;
import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

public class RingtoneAdapter extends RecyclerView.Adapter {


    Context context;
    ArrayList colors;
    ArrayList ringtones;MediaPlayer player;MyApplication app;

    public RingtoneAdapter(Context context, ArrayList ringtones) {
        this.context = context;
        this.ringtones = ringtones;
        player = new MediaPlayer();
        app = (MyApplication) context.getApplicationContext();
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.ringtoneItem, parent, false);
        return new RingtoneViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position it was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRingtone((RingtoneViewHolder) holder, position);

    }

    public void bindRingtone(RingtoneViewHolder verticalViewHolder, final int position) {

        final Ringtone r = (Ringtone) ringtones.get(position);

        verticalViewHolder.title.setText(r.getTitle());

        // Colors are reloaded on every bind and picked by position modulo the list size. With five
        // colors, position 7 uses index 2; an empty list would make the modulo throw.
        colors = RingtoneCatalog.loadColors();
        int colorIndex = verticalViewHolder.getAdapterPosition() % colors.size();
        // Color.parseColor throws IllegalArgumentException if the stored color string is not in a
        // format it accepts.
        verticalViewHolder.card.setCardBackgroundColor(Color.parseColor(((Colors) colors.get(colorIndex)).getColor()));
        verticalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaPlayer_Activity.class);
                intent.putExtra("position", position);
                intent.putExtra("arraylist", ringtones);
                // The player is started first and its transition is set right after; that step
                // needs the adapter's context to be an Activity, and one resource serves as both
                // enter and exit animation.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(AttrIds.screenTransition, AttrIds.screenTransition);
            }
        });

    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CardView card;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.ringtoneTitle);
            card = (CardView) itemView.findViewById(ViewIds.ringtoneCard);
        }
    }

}
