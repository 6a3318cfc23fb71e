/*
 * Checks that the news detail screen shows the headline as the toolbar title, along with the
 * description and the source. It also checks that the screen loads the picture named by
 * NEWS_IMAGE. Without that extra, a different picture is shown straight away.
 */
package com.selvotec.whoiscaller;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotec.whoiscaller.layout.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.selvotec.whoiscaller.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** The news detail screen, started with the NEWS_* extras. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static int width(ImageView image) {
        // 0 means no picture yet, which lets waitFor poll until the loaded bitmap is set.
        return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsNewsItemAndItsPicture() throws Exception {
        File picture = new File(app.getCacheDir(), "news.png");
        // A real picture file in the app cache gives the screen a local file URI to load.
        Files.copy(Paths.get("src/main/res/drawable/caller.png"), picture.toPath());
        Intent intent = new Intent(app, DetailActivity.class).putExtra(DetailActivity.NEWS_HEADLINE, "Headline")
                .putExtra(DetailActivity.NEWS_DESCRIPTION, "Story").putExtra(DetailActivity.NEWS_SOURCE, "Source");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(intent).putExtra(DetailActivity.NEWS_IMAGE, Uri.fromFile(picture).toString())).setup().get();
        assertEquals("Headline", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Story", ((TextView) detail.findViewById(R.id.place_detail)).getText().toString());
        assertEquals("Source", ((TextView) detail.findViewById(R.id.place_location)).getText().toString());
        final ImageView image = detail.findViewById(R.id.image);
        // Loading does not happen at once, so the test waits for a bitmap 100 pixels wide, the
        // copied picture.
        waitFor(() -> width(image) == 100);

        // The same extras again, this time without NEWS_IMAGE.
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // With no image given, a picture 48 pixels wide is set at once, with no wait.
        assertEquals(48, width(detail.findViewById(R.id.image)));
    }
}
