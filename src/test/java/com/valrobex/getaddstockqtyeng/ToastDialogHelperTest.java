/*
 * Tests ToastDialogHelper under Robolectric, where each test gets a fresh activity and helper,
 * calls a show method, and then reads the latest dialog or toast through Robolectric shadows. Work
 * that the helper posts runs only when the paused main looper is driven, either by click's idle()
 * or by wait(), which moves virtual time forward. Delayed forms appear exactly at the 10 ms mark,
 * so tests check that nothing exists at 9 ms. Button handlers are recording() instances that
 * append to the shared ran list, so which handlers ran, and in what order, is checked through that
 * list.
 */
package com.valrobex.getaddstockqtyeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastDialogHelperTest {

    private Activity activity;
    private ToastDialogHelper helper;
    /**
     * Filled by recording() handlers in the order they run, and new for each test because JUnit
     * creates a fresh test instance per method.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs and toasts have
        // a live window and context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ToastDialogHelper(activity);
    }

    /**
     * Returns null until a dialog has been shown in the current test, and assertNoDialog relies on
     * that null.
     */
    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String button(int which) {
        return latest().getButton(which).getText().toString();
    }

    /**
     * performClick runs the button's listener, and idle() then runs whatever that listener posted,
     * so later isShowing checks see the settled state.
     */
    private static void click(int which) {
        latest().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls add up, so wait(9) followed by wait(1) reaches exactly the 10 ms point at which the
     * delayed forms fire.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Passing null for neg skips the negative-button check, for dialogs that have no second
     * button.
     */
    private static void assertDialog(String title, String message, String pos, String neg,
                                     boolean cancelable) {
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(pos, button(AlertDialog.BUTTON_POSITIVE));
        if (neg != null) {
            assertEquals(neg, button(AlertDialog.BUTTON_NEGATIVE));
        }
        assertEquals(cancelable, shadowOf(dialog).isCancelable());
    }

    /**
     * Each handler adds its own name, so ran shows both which buttons fired and their order.
     */
    private ActionHandler recording(final String name) {
        return new ActionHandler() {
            @Override
            public void execute() {
                ran.add(name);
            }
        };
    }

    private void assertNoDialog() {
        assertNull(latest());
    }

    // A null text leaves its part out.
    @Test
    public void showDialogShowsAtOnce() throws Exception {
        // The leading boolean is inverted relative to the check, so false here gives a cancelable
        // dialog and true below gives a non-cancelable one.
        assertTrue(helper.showDialog(false, android.R.drawable.ic_dialog_alert, "T", "M", "P", "N", "U"));
        assertDialog("T", "M", "P", "N", true);
        assertEquals("U", button(AlertDialog.BUTTON_NEUTRAL));

        assertTrue(helper.showDialog(true, 0, "T2", "M2", "P2"));
        assertDialog("T2", "M2", "P2", null, false);
        // When no negative or neutral text is passed, those buttons exist but are GONE rather than
        // shown blank.
        assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    // Each button runs the handler its field holds.
    @Test
    public void buttonsRunTheirHandlers() throws Exception {
        helper.actnPositive = recording("pos");
        helper.actnNegative = recording("neg");
        helper.actnNeutral = recording("neu");

        // Every click closes the dialog, so it is shown again before each click, and ran ends as
        // pos, neg, neu.
        helper.showDialog(false, 0, "T", "M", "P", "N", "U");
        click(AlertDialog.BUTTON_POSITIVE);
        helper.showDialog(false, 0, "T", "M", "P", "N", "U");
        click(AlertDialog.BUTTON_NEGATIVE);
        helper.showDialog(false, 0, "T", "M", "P", "N", "U");
        click(AlertDialog.BUTTON_NEUTRAL);

        assertEquals(List.of("pos", "neg", "neu"), ran);
        assertFalse(latest().isShowing());
    }

    @Test
    public void handlerReplacedAfterShowRunsTheNewOne() throws Exception {
        helper.actnPositive = recording("old");
        helper.showDelayedDialog("T", "M", "P", "N");
        wait(10);
        // The handler is swapped after the dialog is already visible, so the result proves the
        // field is read at click time, not captured at show time.
        helper.actnPositive = recording("new");

        click(AlertDialog.BUTTON_POSITIVE);

        assertEquals(List.of("new"), ran);
    }

    @Test
    public void nullOrThrowingHandlerOnlyClosesTheDialog() throws Exception {
        helper.actnPositive = null;
        // A handler that throws must still let the dialog close, and the test fails if the
        // exception escaped performClick.
        helper.actnNegative = new ActionHandler() {
            @Override
            public void execute() throws Exception {
                throw new Exception("handler failed");
            }
        };

        helper.showDialog("T", "M", "P", "N");
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(latest().isShowing());

        helper.showDialog("T", "M", "P", "N");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(latest().isShowing());
    }

    // Null and "" texts become " ".
    @Test
    public void oneButtonDialogIsBlocking() throws Exception {
        // The three-text form is non-cancelable, and both the null title and the empty button text
        // end up as a single space.
        assertTrue(helper.showDialog(null, "M", ""));
        assertDialog(" ", "M", " ", null, false);

        // An empty button text made at run time is replaced too, so the dialog can be closed.
        assertTrue(helper.showDialog("T", "M", new String()));
        assertEquals(" ", button(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void messageDialogHasDefaults() throws Exception {
        assertTrue(helper.showDialog("M"));
        // With only a message, the helper fills in the title Undefined, the buttons OK and Cancel,
        // and makes the dialog cancelable.
        assertDialog("Undefined", "M", "OK", "Cancel", true);
    }

    @Test
    public void delayedTwoButtonDialogShowsAfterTenMillis() {
        assertTrue(helper.showDelayedDialog(android.R.drawable.ic_dialog_info, "T", "M", "P", "N"));
        wait(9);
        assertNoDialog();
        wait(1);
        assertDialog("T", "M", "P", "N", true);

        // Six arguments with true make the delayed two-button form non-cancelable, while the
        // five-argument form above stays cancelable.
        assertTrue(helper.showDelayedDialog(true, 0, "T", "M", "P", "N"));
        wait(10);
        assertFalse(shadowOf(latest()).isCancelable());
    }

    // The five-text form is required; the six-argument form can be cancelable.
    @Test
    public void delayedThreeButtonDialogShowsAfterTenMillis() {
        assertTrue(helper.showDelayedDialog("T", "M", "P", "N", "U"));
        wait(10);
        // The five-text delayed form is non-cancelable, the opposite of the four-text delayed
        // form.
        assertDialog("T", "M", "P", "N", false);
        assertEquals("U", button(AlertDialog.BUTTON_NEUTRAL));

        assertTrue(helper.showDelayedDialog(false, "T", "M", "P", "N", "U"));
        wait(10);
        assertTrue(shadowOf(latest()).isCancelable());
    }

    @Test
    public void delayedDialogsRefuseMissingText() {
        // Delayed two- and three-button forms return false and show nothing when the message or
        // any button text is null or empty. The wait(20) below confirms no dialog was queued
        // anyway.
        assertFalse(helper.showDelayedDialog("T", "", "P", "N"));
        assertFalse(helper.showDelayedDialog("T", "M", "P", ""));
        assertFalse(helper.showDelayedDialog("T", null, "P", "N", "U"));
        assertFalse(helper.showDelayedDialog("T", "M", "P", "N", null));
        assertFalse(helper.showDelayedDialog("T", "M", "", "N", "U"));
        wait(20);
        assertNoDialog();
    }

    // Null and "" texts become " ".
    @Test
    public void delayedOneButtonDialogShowsAfterTenMillis() {
        // Unlike the multi-button delayed forms, the one-button form accepts null and empty texts,
        // turning them into a space, and is cancelable unless the leading true is passed.
        assertTrue(helper.showDelayedDialog(null, null, ""));
        wait(9);
        assertNoDialog();
        wait(1);
        assertDialog(" ", " ", " ", null, true);

        assertTrue(helper.showDelayedDialog(true, "T", "M", "P"));
        wait(10);
        assertDialog("T", "M", "P", null, false);

        assertTrue(helper.showDelayedDialog(true, "T", "M", new String()));
        wait(10);
        assertEquals(" ", button(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void showToastShowsALongToast() throws Exception {
        helper.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // A null text still shows a toast, with empty text, which is why the count reaches 2.
        helper.showToast(null);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void staticToastNeedsAContext() throws Exception {
        // With a null context the static form shows nothing and returns normally.
        ToastDialogHelper.showToast(null, "nowhere");
        assertEquals(0, ShadowToast.shownToastCount());

        ToastDialogHelper.showToast(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void timedToastRepeatsEachSecond() throws Exception {
        // With a duration, a null text starts nothing at all, unlike the plain form.
        helper.showToast(null, 3000);
        assertEquals(0, ShadowToast.shownToastCount());

        helper.showToast("hello", 3000);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Ticks at 0, 1000 and 2000 ms, and the end at 3000.
        wait(3000);
        // The count is 1 toast shown directly at the call plus the 4 timer toasts, giving 5.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void delayedToastsShowAfterTenMillis() {
        helper.showToastDelayed("hello");
        wait(9);
        assertEquals(0, ShadowToast.shownToastCount());
        wait(1);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // The count of 3 is the earlier hello toast, this one shown once and the first tick. Then
        // 3000 ms more adds the ticks at 1000 and 2000 and the end at 3000, making 6.
        helper.showToastDelayed(null, 3000);
        wait(10);
        // Shown once, then again at the timer's first tick.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        wait(3000);
        assertEquals(6, ShadowToast.shownToastCount());
    }

    @Test
    public void releaseStopsToastsAndPendingOneButtonDialog() throws Exception {
        helper.showDelayedDialog("T", "M", "P");
        // release() drops the delayed dialog still pending, and after it neither immediate nor
        // delayed toasts appear, so the count stays 0.
        helper.release();
        wait(10);
        assertNoDialog();

        helper.showToast("hello");
        helper.showToastDelayed("later");
        wait(10);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
