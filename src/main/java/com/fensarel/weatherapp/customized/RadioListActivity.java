/*
 * Loads one catalog from the document service into a list, shows it in a RecyclerView and plays a
 * chosen entry's audio with a single MediaPlayer. mediaPlayer and playingPosition are the shared
 * state: play sets them, stopPlaying clears them, and each change redraws the list so the playing
 * row gets its marker. Starting a new entry first stops the old one, and destroying the screen
 * releases the player.
 */
package com.fensarel.weatherapp.customized;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Product 22, 气象广播: the weather broadcasts of the document service's catalog 气象广播. A tap
 * plays the broadcast's audio; a tap on the one playing stops it.
 */
public class RadioListActivity extends BaseToolBarActivity {

    /**
     * Passed as both arguments of productList.
     */
    private static final String CATALOG = "气象广播";

    private final List<Product> products = new ArrayList<>();
    private RecyclerView rvList;
    private TextView tvEmpty;
    private MediaPlayer mediaPlayer;
    /**
     * -1 means nothing plays; otherwise it is the row index being prepared or played.
     */
    private int playingPosition = -1;

    public RadioListActivity() {
        super(R.layout.activity_doc_list, R.string.radio_title);
    }

    @Override
    protected void initView() {
        super.initView();
        rvList = findViewById(R.id.rv_list);
        tvEmpty = findViewById(R.id.tv_empty);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new RadioAdapter());
        Services.getDocumentService().productList(CATALOG, CATALOG).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                // Cleared first so a second answer replaces the list rather than appending to it.
                products.clear();
                if (data != null && data.getData() != null && data.getData().getContent() != null) {
                    products.addAll(data.getData().getContent());
                }
                // The empty text shows both for an empty catalog and for an answer without
                // content.
                tvEmpty.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                rvList.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void play(int position) {
        // Releases any earlier player so only one stream plays at a time.
        stopPlaying();
        Product product = products.get(position);
        // Prefers url and falls back to filepath: a product with an empty url and filepath x.mp3
        // plays x.mp3.
        String url = TextUtils.isEmpty(product.getUrl()) ? product.getFilepath() : product.getUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("广播地址为空");
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once, so playback starts here, only after preparing finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the audio the player is released and the row loses its marker.
                stopPlaying();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // Set before playback begins, so the row shows the marker while the stream is still
            // preparing.
            playingPosition = position;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("广播无法播放");
            // Releases the half-set player and resets the position to -1.
            stopPlaying();
        }
        rvList.getAdapter().notifyDataSetChanged();
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPosition = -1;
        // Guarded so the call is harmless when the list or its adapter is not yet set.
        if (rvList != null && rvList.getAdapter() != null) {
            rvList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before the activity goes, so the audio does not outlive the screen.
        stopPlaying();
        super.onDestroy();
    }

    private class RadioAdapter extends RecyclerView.Adapter<RadioHolder> {

        @NonNull
        @Override
        public RadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RadioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RadioHolder holder, final int position) {
            Product product = products.get(position);
            // The row being played gets a leading marker in its title.
            holder.tvTitle.setText((position == playingPosition ? "▶ " : "") + product.getName());
            holder.tvTime.setText(product.getFiletime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the playing row stops it; a tap on another row switches to it,
                    // since play stops the current one first.
                    if (position == playingPosition) {
                        stopPlaying();
                    } else {
                        play(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    private static class RadioHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;

        RadioHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
