/*
 * Small working replacement of AppIntro's slide (com.github.paolorotolo.appintro), which no
 * registry here serves: only the members that the app calls, written from its calls.
 */
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One slide: a title, a picture and a description on a background colour.
 */
public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(String title, String description, int imageDrawable, int bgColor) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        args.putInt("imageDrawable", imageDrawable);
        args.putInt("bgColor", bgColor);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub builds the slide's views in code with a fixed white text colour and title
        // size, whereas the library's slide inflates its own layout resource.
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(args.getInt("bgColor"));
        TextView title = new TextView(getContext());
        title.setText(args.getString("title"));
        title.setTextSize(24);
        title.setTextColor(Color.WHITE);
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("imageDrawable"));
        TextView description = new TextView(getContext());
        description.setText(args.getString("description"));
        description.setTextColor(Color.WHITE);
        layout.addView(title);
        layout.addView(image);
        layout.addView(description);
        return layout;
    }
}
