package com.lansavio.frameworkui.widgt;

import android.app.Activity;
import android.app.Application;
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
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_id_tip);
        assertEquals("card written", tip.getText().toString());
        SystemTxtToast.show(a, "meter read", Toast.LENGTH_LONG);
        assertEquals("meter read", ShadowToast.getTextOfLatestToast());
        SystemTxtToast.show(a, " ", Toast.LENGTH_LONG);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void complexProgressShowsEachType() {
        SystemActivity a = Robolectric.buildActivity(SystemActivity.class).setup().get();
        String[] types = {"circle", "tween", "material"};
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            ComplexProgress p = new ComplexProgress(a, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.progressType, types[i]).build());
            views[i] = p.getChildAt(0);
            p.start();
        }
        assertTrue(views[0] instanceof ProgressBar);
        assertTrue(views[2] instanceof ProgressBar);
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) views[1]).getDrawable();
        assertTrue(frames.isRunning());
        ((ComplexProgress) views[1].getParent()).stop();
        assertFalse(frames.isRunning());
        // built in code: the type of res_style_progress (material)
        assertTrue(new ComplexProgress(a).getChildAt(0) instanceof ProgressBar);

        // the page's own progress, shown by setLoading
        a.setLoading(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_id_content_progress).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.base_id_content_root).getVisibility());
    }

    @Test
    public void statusBarTakesTheColoursAlpha() {
        SystemActivity a = Robolectric.buildActivity(SystemActivity.class).setup().get();
        a.setStatusBarColor(0x80ff0000);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View tint = null;
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i).getClass() == View.class) {
                tint = decor.getChildAt(i); // the status bar tint is the first plain View added
            }
        }
        assertEquals(0.5f, tint.getAlpha(), 0.01f);
    }
}
