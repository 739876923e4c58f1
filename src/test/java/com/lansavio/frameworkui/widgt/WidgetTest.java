/*
 * Robolectric tests for the widget package. They cover the two toast helpers, the three
 * ComplexProgress types chosen through the progressType attribute, BaseSystemActivity.setLoading,
 * and how setStatusBarColor's colour ends up drawn. SystemActivity is a BaseSystemActivity with
 * empty hooks, used by the last two tests. The status bar test runs with native graphics, so the
 * decor drawn into a bitmap gives real pixels for barPixel to read.
 */
package com.lansavio.frameworkui.widgt;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.defaults.activity.BaseSystemActivity;
import com.lansavio.frameworkui.widgt.progress.ComplexProgress;
import com.lansavio.frameworkui.widgt.toast.CustomTxtToast;
import com.lansavio.frameworkui.widgt.toast.SystemTxtToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Toasts, ComplexProgress types and the system bar tint of BaseSystemActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTest {

    public static class SystemActivity extends BaseSystemActivity {
        @Override protected void initSystemBar() { }
        @Override protected void initLayout() { }
    }

    @Test
    public void toastsShowTheirText() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTxtToast.show(a, "card written", Toast.LENGTH_SHORT);
        // CustomTxtToast shows its own view, so its text is read from toast_id_tip inside it;
        // SystemTxtToast's text is the plain toast text.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_id_tip);
        assertEquals("card written", tip.getText().toString());
        SystemTxtToast.show(a, "meter read", Toast.LENGTH_LONG);
        assertEquals("meter read", ShadowToast.getTextOfLatestToast());
        SystemTxtToast.show(a, " ", Toast.LENGTH_LONG);
        // Three show calls give only two counted toasts, so the blank " " message is not shown.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void complexProgressShowsEachType() {
        SystemActivity a = Robolectric.buildActivity(SystemActivity.class).setup().get();
        String[] types = {"circle", "tween", "material"};
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            // The type comes in through an attribute set, so it is read the same way it would be
            // from XML.
            ComplexProgress p = new ComplexProgress(a, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.progressType, types[i]).build());
            // The first child is the view ComplexProgress created for the type: a ProgressBar for
            // circle and material, and an ImageView with an AnimationDrawable for tween.
            views[i] = p.getChildAt(0);
            p.start();
        }
        assertTrue(views[0] instanceof ProgressBar);
        assertTrue(views[2] instanceof ProgressBar);
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) views[1]).getDrawable();
        // start() set the frames running; stop() is called on the tween ImageView's parent
        // ComplexProgress, and it must halt them.
        assertTrue(frames.isRunning());
        ((ComplexProgress) views[1].getParent()).stop();
        assertFalse(frames.isRunning());
        // built in code: the type of res_style_progress (material)
        assertTrue(new ComplexProgress(a).getChildAt(0) instanceof ProgressBar);

        // the page's own progress, shown by setLoading
        a.setLoading(true);
        // setLoading(true) must show base_id_content_progress and hide base_id_content_root.
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_id_content_progress).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.base_id_content_root).getVisibility());
    }

    /** A translucent tint keeps the colour's own alpha once drawn (0x80 is half), an opaque one covers the window. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusBarTakesTheColoursAlpha() {
        SystemActivity a = Robolectric.buildActivity(SystemActivity.class).setup().get();
        a.setStatusBarColor(0x00ff0000); // alpha 0: what lies under the bar
        // The reading with alpha 0 is the background colour the later half-alpha reading is
        // compared against.
        int under = barPixel(a);
        a.setStatusBarColor(0x80ff0000);
        int half = barPixel(a);
        // A 0x80 alpha blends the tint about half and half with what lies under it: with under red
        // 0, the expected red is (255 + 0) / 2 = 127.5. The 1.5 tolerance covers rounding.
        assertEquals((0xff + Color.red(under)) / 2f, Color.red(half), 1.5f);
        // The tint has no green, so half the background's green is all that remains.
        assertEquals(Color.green(under) / 2f, Color.green(half), 1.5f);
        a.setStatusBarColor(0xff0000ff);
        // An opaque tint must come out as exactly its own colour.
        assertEquals(0xff0000ff, barPixel(a));
    }

    /** The drawn colour of the middle of the status bar's tint (the first plain View of the decor). */
    private static int barPixel(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View tint = null;
        // Walks from the last child to the first and keeps overwriting, so tint ends as the
        // lowest-indexed child whose class is exactly View; subclasses fail the == test.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i).getClass() == View.class) {
                tint = decor.getChildAt(i);
            }
        }
        // The whole decor is drawn into an ARGB_8888 bitmap, so the pixel is the composite of the
        // tint over whatever lies beneath it.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // Samples the centre of the tint view so its edges do not affect the colour.
        return shot.getPixel(tint.getLeft() + tint.getWidth() / 2, tint.getTop() + tint.getHeight() / 2);
    }
}
