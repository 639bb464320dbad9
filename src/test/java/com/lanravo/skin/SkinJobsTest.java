/*
 * Checks under Robolectric that a 7×5 PNG written to lmbang/skin/tzxq_more.png in external
 * storage, once SkinManager switches to "skin", is the bitmap that a freshly built
 * TopicDetailActivity shows in its ivShare view.
 */
package com.lanravo.skin;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.JobEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The skin chosen at the splash ("skin", in external storage) replaces the pictures screens ask SkinUtil for. */
@RunWith(RobolectricTestRunner.class)
public class SkinJobsTest {

    @Test
    public void skinPackPictureReplacesTopicMenuIcon() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "lmbang/skin");
        // mkdirs returns false when the folder already exists, so the isDirectory fallback keeps a
        // rerun from failing here.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "tzxq_more.png"));
        // The skin is switched before the activity is built, so the icon set during setup can
        // already come from the skin folder.
        SkinManager.getInstance().changeSkin("skin", null); // as SplashScreenActNew does
        assertEquals("skin", SkinManager.getInstance().getCurrentSkin());

        JobEnv.login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("tid", "2001");
        TopicDetailActivity act = Robolectric.buildActivity(TopicDetailActivity.class, i).setup().get();
        // ivShare is read by reflection, so renaming that field breaks this test only when it
        // runs, not when it compiles.
        Drawable icon = ((ImageView) ReflectionHelpers.getField(act, "ivShare")).getDrawable();
        assertTrue(icon instanceof BitmapDrawable);
        // The 7-pixel width matches the PNG written above, so it shows the image came from the
        // skin file.
        assertEquals(7, ((BitmapDrawable) icon).getBitmap().getWidth());
    }
}
