/*
 * Shows one news item whose values arrive as string extras on the launching Intent. The headline
 * becomes the collapsing toolbar title, the description and source fill two text views, and the
 * image URL is loaded into an ImageView by Picasso. The activity keeps no state beyond onCreate,
 * so the sender must put every value under the matching key constant.
 */
package com.selvotec.whoiscaller.layout;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotec.whoiscaller.R;
import com.squareup.picasso.Picasso;

public class DetailActivity extends AppCompatActivity {
    public static final String EXTRA_POSITION = "position";

    /**
     * These keys must match the ones the sender used with putExtra. A missing key makes
     * getStringExtra return null for that value.
     */
    public static final String NEWS_HEADLINE = "newsHeadLine";
    public static final String NEWS_DESCRIPTION = "newsDescription";
    public static final String NEWS_DATE = "newsDate";
    public static final String NEWS_SOURCE = "newSource";
    public static final String NEWS_IMAGE = "newsImage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        String headLine = getIntent().getStringExtra(NEWS_HEADLINE);
        String description = getIntent().getStringExtra(NEWS_DESCRIPTION);
        String date = getIntent().getStringExtra(NEWS_DATE);
        String source = getIntent().getStringExtra(NEWS_SOURCE);
        String imgUrl = getIntent().getStringExtra(NEWS_IMAGE);

        collapsingToolbar.setTitle(headLine);
        // Despite their ids, place_detail shows the description and place_location shows the
        // source.
        final TextView placeDetail = findViewById(R.id.place_detail);
        final TextView placeLocation = findViewById(R.id.place_location);
        final ImageView placePicture = findViewById(R.id.image);


        placeDetail.setText(description);
        placeLocation.setText(source);
        // Picasso shows the launcher icon while loading and again if loading fails. It scales the
        // image to 100 by 100 pixels before it goes into the view.
        Picasso.with(getApplicationContext())
                .load(imgUrl)
                .placeholder(R.mipmap.ic_launcher)
                .resize(100, 100)
                .error(R.mipmap.ic_launcher).into(placePicture);
    }
}
