/*
 * Tests frameworkui base classes through small subclasses of the kind the app's screens and
 * dialogs use. TopActivity installs the app's common top bar over a plain TextView and records the
 * actions of broadcasts it receives; TestDialog connects its title, its left and right buttons and
 * its single button to a click log. One test checks that the content sits below the measured top
 * bar and that the loading, empty and retry states swap visibility as expected. Another checks
 * that each dialog button reaches its own listener. The third checks that registered actions
 * arrive only while registered, and that destroying the activity cancels attached futures and
 * dismisses the waiting dialog.
 */
package com.lansavio.frameworkui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansavio.bledevicepay.TestBlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The frameworkui base classes as the app's screens and dialogs use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkUiBaseTest {

    /**
     * Public static so Robolectric can instantiate it as an activity.
     */
    public static class TopActivity extends BaseCustomTopActivity {
        TextView content;
        final List<String> received = new ArrayList<>();

        /**
         * Left empty, so no system-bar setup takes part in these tests.
         */
        @Override
        protected void initSystemBar() {
        }

        @Override
        protected void initTop() {
            // Installs the app's top-bar layout; its measured height decides the container's top
            // padding checked below.
            setCustomTop(cn.lansavio.bledevicepay.R.layout.layout_common_top);
        }

        @Override
        protected void initLayout() {
            content = new TextView(this);
            // Stored so the test can check that the base class moved this view into its content
            // root.
            setContentView(content);
        }

        @Override
        protected void onReceive(Intent intent) {
            received.add(intent.getAction());
        }
    }

    static class TestDialog extends BaseDialog {
        final List<String> clicks = new ArrayList<>();

        TestDialog(Context context) {
            // Uses the base dialog style from frameworkui's resources.
            super(context, R.style.res_theme_dialog_base);
        }

        @Override
        protected void initLayout() {
            setContentView(new TextView(getContext()));
        }

        @Override
        protected void initViews() {
            setTitle("title");
            setDouble("left", "right");
            // Each listener appends a label to clicks, so the final list checks both which buttons
            // fired and their order.
            setOnDoubleListener(() -> clicks.add("left"), () -> clicks.add("right"));
            setOnSingleListener(() -> clicks.add("single"));
        }
    }

    @Test
    public void customTopActivityShowsContentUnderTopBarAndSwitchesStates() {
        // setup runs the activity through create, start and resume, so the views are measured
        // before the heights are read.
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        ViewGroup appbar = activity.findViewById(R.id.base_id_appbar_root);
        View top = appbar.getChildAt(0);
        assertTrue(top.getMeasuredHeight() > 0);
        // The container's top padding equals the bar's height, which keeps the content from
        // drawing under the bar.
        assertEquals(top.getMeasuredHeight(), activity.findViewById(R.id.base_id_container).getPaddingTop());
        View contentRoot = activity.findViewById(R.id.base_id_content_root);
        assertSame(contentRoot, activity.content.getParent());

        // Loading hides the content root and shows the progress view.
        activity.setLoading(true);
        assertEquals(View.GONE, contentRoot.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_id_content_progress).getVisibility());
        // Empty replaces the progress view with the empty view.
        activity.setEmpty(true);
        assertEquals(View.VISIBLE, activity.getEmpty().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.base_id_content_progress).getVisibility());
        // Retry hides the empty view in turn; only one state view is visible at a time.
        activity.setRetry(true);
        assertEquals(View.GONE, activity.getEmpty().getVisibility());
        assertEquals(View.VISIBLE, activity.getRetry().getVisibility());
        boolean[] retried = new boolean[1];
        activity.setOnRetryListener(() -> retried[0] = true);
        activity.getRetry().performClick();
        assertTrue(retried[0]);
        // Turning retry off brings the content root back.
        activity.setRetry(false);
        assertEquals(View.VISIBLE, contentRoot.getVisibility());
    }

    @Test
    public void dialogButtonsReachTheirListeners() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        TestDialog dialog = new TestDialog(activity);
        dialog.show();
        assertEquals("title", ((TextView) dialog.findViewById(R.id.base_dialog_id_title)).getText().toString());
        dialog.findViewById(R.id.base_dialog_id_left).performClick();
        dialog.findViewById(R.id.base_dialog_id_right).performClick();
        // Switching to a single button hides the left button; the single button then still reaches
        // its listener.
        dialog.setSingle("ok");
        assertEquals(View.GONE, dialog.findViewById(R.id.base_dialog_id_left).getVisibility());
        dialog.findViewById(R.id.base_dialog_id_single).performClick();
        assertEquals(List.of("left", "right", "single"), dialog.clicks);
        // None of the buttons dismisses the dialog by itself here.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void registeredActionsArriveUntilDestroyAndFuturesAreCancelled() {
        TestBlePayApplication.freshProcess();
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
        TopActivity activity = controller.get();
        // Only the bluetooth-off action is registered, so the register-success broadcast sent
        // below must not arrive.
        activity.registerAction(BroadcastManager.BLUETOOTH_TURN_OFF);
        AgnettyFuture future = new AgnettyFuture(activity) {
            @Override
            protected void run() {
            }
        };
        activity.attachDestroyFutures(future);
        // A null future is accepted and has no effect on the destroy handling.
        activity.attachDestroyFutures(null);
        activity.setWaitingDialog(true);
        // Takes the dialog opened by setWaitingDialog so its dismissal can be checked after
        // destroy.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        BroadcastManager.sendBlueTurnOff(activity);
        BroadcastManager.sendRegisterSuccessBroadcast(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BroadcastManager.BLUETOOTH_TURN_OFF), activity.received);
        // Attaching a future does not cancel it; cancellation happens only at destroy.
        assertFalse(future.isCanceled());

        // Destroy must cancel the attached future and dismiss the waiting dialog.
        controller.pause().stop().destroy();
        // Unregistering after destroy does not throw, and the broadcast sent next is not
        // delivered, leaving one received action.
        activity.unregisterAction(BroadcastManager.BLUETOOTH_TURN_OFF);
        BroadcastManager.sendBlueTurnOff(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.received.size());
        assertTrue(future.isCanceled());
        assertFalse(waiting.isShowing());
    }
}
