/*
 * Wraps Android toasts and AlertDialogs behind a set of overloads for popping up messages and
 * one-, two- or three-button dialogs. Each dialog overload fills a builder from the texts it is
 * given. Its button listeners call execute() on the public action fields when clicked, so callers
 * assign those fields before the user taps a button. The delayed variants post the showing to the
 * main looper 10 ms later, so it runs on the UI thread after the current work there. The context
 * and the latest builder are shared instance state that release() clears, which stops pending
 * delayed dialogs and instance toasts from showing.
 */
package com.valrobex.getaddstockqtyeng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.WindowManager;
import android.widget.Toast;

public class ToastDialogHelper {

    /**
     * Read by every builder and Toast.makeText call at the moment of the call; after release() it
     * is null, which makes the instance runToast return without showing anything.
     */
    Context context;
    /**
     * Latest builder made by any show call; the delayed runnables read it only as a null check, so
     * it works as the cancel flag that release() clears.
     */
    AlertDialog.Builder alrtDlgBldr;

    /**
     * The listeners read this field when the button is clicked, not when the dialog is built, so
     * replacing it after showing still changes what runs. Some listeners skip a null action; the
     * others call it inside a try that prints any exception.
     */
    public ActionHandler actnPositive = new ActionHandler();
    /**
     * Read at click time by the negative-button listeners, in the same way as actnPositive.
     */
    public ActionHandler actnNegative = new ActionHandler();
    /**
     * Only the seven-argument showDialog and the six-argument showDelayedDialog add a neutral
     * button that reads this field.
     */
    public ActionHandler actnNeutral = new ActionHandler();

    public ToastDialogHelper(Context context){
        this.context = context;
    }

    /**
     * Posted runnables are not removed from the handler; they still run later and find these
     * fields null.
     */
    public void release(){
        context = null;
        alrtDlgBldr = null;
    }

    public interface Callback {

        public void onEvent();

    }

    public interface DataCallback {

        public void onEvent(EventPayload.Cancellable<Object> payload);

    }

    /**
     * Builds a long toast from the current context but does not show it; showToastDelayed(msg,
     * duration) uses it and then drives visibility with its own timer.
     */
    private Toast prepToast(CharSequence msg) throws Exception {

        return Toast.makeText(context, msg, Toast.LENGTH_LONG);

    }

    /**
     * Shows msg as a long toast with the current context, returning quietly on a null message or
     * after release(); any exception from creating or showing the toast is printed, not thrown.
     */
    private void runToast(CharSequence msg){

        if(msg == null){
            return;
        }

        try {

            if(context == null){
                return;
            }

            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

            if(toast == null){
                return;
            }

            toast.show();

        }
        catch (Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Static form for callers without a helper instance; it has no try, so an exception from Toast
     * reaches showToast(Context, String) and its caller.
     */
    private static void runToast(final Context context, CharSequence msg){

        if(context == null){
            return;
        }

        if(msg == null){
            return;
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

        if(toast == null){
            return;
        }

        toast.show();

    }

    /**
     * Four-text form: cancelable, no icon, no neutral button.
     */
    public boolean showDialog(String title, final String message,
                              String posBtnTxt, String negBtnTxt) throws Exception {

        return this.showDialog(false, 0, title, message, posBtnTxt, negBtnTxt, null);

    }

    /**
     * Single-button form; the negative and neutral buttons are left out because their texts are
     * passed as null.
     */
    public boolean showDialog(final boolean required, final int icon, final String title,
                              final String message, final String posBtnTxt) throws Exception {

        return this.showDialog(required, icon, title, message, posBtnTxt, null, null);

    }

    public boolean showDialog(final boolean required, final int icon, final String title,
                              final String message, final String posBtnTxt, final String negBtnTxt) throws Exception {

        return this.showDialog(required, icon, title, message, posBtnTxt, negBtnTxt, null);

    }

    /**
     * Builds and shows the dialog at once on the calling thread. Each part is added only when
     * given: a null text leaves out that title, message or button, and icon 0 means no icon.
     * Exceptions while building reach the caller, while an exception from show() is printed and
     * true is still returned.
     */
    public boolean showDialog(final boolean required, final int icon, final String title,
                              final String message, final String posBtnTxt, final String negBtnTxt,
                              final String neuBtnTxt) throws Exception {

        // The field always holds the most recent builder. The delayed variants show the builder
        // made by their own call, and nothing once release() has nulled the field.
        alrtDlgBldr = new AlertDialog.Builder(context);

        if(title != null) {

            alrtDlgBldr.setTitle(title);

        }

        if(icon != 0){

            alrtDlgBldr.setIcon(icon);

        }

        if(message != null){

            alrtDlgBldr.setMessage(message);

        }

        if(posBtnTxt != null){

            alrtDlgBldr.setPositiveButton(posBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        if(actnPositive != null) {

                            actnPositive.execute();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

        }

        if(negBtnTxt != null){

            alrtDlgBldr.setNegativeButton(negBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        if(actnNegative != null) {

                            actnNegative.execute();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

        }

        if(neuBtnTxt != null){

            alrtDlgBldr.setNeutralButton(neuBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        if(actnNeutral != null) {

                            actnNeutral.execute();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

        }

        try {

            // When required is false, back or an outside touch dismisses the dialog without
            // running any action.
            if(required) {

                alrtDlgBldr.setCancelable(false);

            }
            else{

                alrtDlgBldr.setCancelable(true);

            }

            alrtDlgBldr.show();

        }
        catch(RuntimeException e){

            e.printStackTrace();

        }
        catch (Exception e){

            e.printStackTrace();

        }

        return true;

    }

    public boolean showDelayedDialog(String title, final String message,
                                     String posBtnTxt, String negBtnTxt) {
        return this.showDelayedDialog(0, title, message, posBtnTxt, negBtnTxt);
    }

    public boolean showDelayedDialog(final int icon, final String title, final String message,
                                     final String posBtnTxt, final String negBtnTxt) {
        return this.showDelayedDialog(false, icon, title, message, posBtnTxt, negBtnTxt);
    }

    /**
     * Returns false without building anything when the message or either button text is empty; an
     * empty title only leaves the title out. A true result means the show was posted, not that the
     * dialog appeared, since a failure inside the runnable is only printed.
     */
    public boolean showDelayedDialog(final boolean required, final int icon, String title, final String message,
                                     final String posBtnTxt, final String negBtnTxt){

        if(message.isEmpty() || posBtnTxt.isEmpty() || negBtnTxt.isEmpty()){

            return  false;

        }

        try {

            AlertDialog.Builder alrtDlgBldr = new AlertDialog.Builder(context);
            this.alrtDlgBldr = alrtDlgBldr;

            if(!title.isEmpty()){
                alrtDlgBldr.setTitle(title);
            }

            if(icon != 0){

                alrtDlgBldr.setIcon(icon);

            }

            alrtDlgBldr.setMessage(message);

            alrtDlgBldr.setPositiveButton(posBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        actnPositive.execute();

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

            alrtDlgBldr.setNegativeButton(negBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        actnNegative.execute();

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

            // Cancelable is set here only to force false; otherwise the builder keeps its default.
            if(required) {

                alrtDlgBldr.setCancelable(false);

            }

            // Posting to the main looper makes show() run on the UI thread even when this method
            // is called from another thread.
            Handler handler = new Handler(Looper.getMainLooper());
            final long delay = 10;

            // The runnable shows its own builder. A release() in between leaves the field null, and
            // then nothing is shown.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {

                        if(ToastDialogHelper.this.alrtDlgBldr != null) {

                            alrtDlgBldr.show();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }

            }, delay);

        }
        catch (Exception e){

            e.printStackTrace();

            return false;

        }

        return true;

    }

    /**
     * Unlike the two-button overloads, this three-button form defaults to required, so the dialog
     * can't be cancelled and one of its buttons has to be pressed.
     */
    public boolean showDelayedDialog(String title, final String message,
                                     String posBtnTxt, String negBtnTxt,
                                     String neuBtnTxt) {
        return this.showDelayedDialog(true, title,
                message, posBtnTxt, negBtnTxt, neuBtnTxt);
    }

    /**
     * Null is checked before isEmpty for the message and all three button texts, and any missing
     * one returns false; the title is only tested with isEmpty.
     */
    public boolean showDelayedDialog(boolean required, String title, final String message,
                                     String posBtnTxt, String negBtnTxt, String neuBtnTxt){

        if(message == null || posBtnTxt == null || negBtnTxt == null ||
                neuBtnTxt == null){

            return false;

        }

        if(message.isEmpty() || posBtnTxt.isEmpty() || negBtnTxt.isEmpty() ||
                neuBtnTxt.isEmpty()){

            return  false;

        }

        try {

            AlertDialog.Builder alrtDlgBldr = new AlertDialog.Builder(context);
            this.alrtDlgBldr = alrtDlgBldr;

            if(!title.isEmpty()){
                alrtDlgBldr.setTitle(title);
            }

            alrtDlgBldr.setMessage(message);

            alrtDlgBldr.setPositiveButton(posBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        if(actnPositive != null) {

                            actnPositive.execute();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

            alrtDlgBldr.setNegativeButton(negBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        if(actnNegative != null) {

                            actnNegative.execute();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

            alrtDlgBldr.setNeutralButton(neuBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        if(actnNeutral != null) {

                            actnNeutral.execute();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

            if(required){

                alrtDlgBldr.setCancelable(false);

            }

            Handler handler = new Handler(Looper.getMainLooper());
            final long delay = 10;

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {

                        if(ToastDialogHelper.this.alrtDlgBldr != null) {

                            alrtDlgBldr.show();

                        }

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }

            }, delay);

        }
        catch (Exception e){

            e.printStackTrace();

            return false;

        }

        return true;

    }

    /**
     * Defaults to a cancelable dialog.
     */
    public boolean showDelayedDialog(String title, String message, String posBtnTxt){
        return showDelayedDialog(false, title, message, posBtnTxt);
    }

    /**
     * This method never returns false: blank inputs are replaced with " ", and a failure while
     * building is printed before true is returned anyway. For example, (true, null, "Saved", "")
     * gives the title " ", the message "Saved", a button labelled " " and a dialog that can't be
     * cancelled.
     */
    public boolean showDelayedDialog(boolean required, String title, String message,
                                     String posBtnTxt){

        // == compares references, so only a null or literal "" title or message is replaced with
        // " ". The " " title is non-empty and is set as a blank title, while an empty string from
        // elsewhere reaches isEmpty below and no title is set. Any empty button text becomes " ".
        if(title == null || title == ""){

            title = " ";

        }

        if(message == null || message == ""){

            message = " ";

        }

        if(posBtnTxt == null || posBtnTxt.isEmpty()){

            posBtnTxt = " ";

        }

        try {

            AlertDialog.Builder alrtDlgBldr = new AlertDialog.Builder(context);
            this.alrtDlgBldr = alrtDlgBldr;

            if(!title.isEmpty()){
                alrtDlgBldr.setTitle(title);
            }

            alrtDlgBldr.setMessage(message);

            alrtDlgBldr.setPositiveButton(posBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        actnPositive.execute();

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            });

            if(required) {

                alrtDlgBldr.setCancelable(false);

            }

            Handler handler = new Handler(Looper.getMainLooper());
            final long delay = 10;

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {

                        if(ToastDialogHelper.this.alrtDlgBldr != null) {

                            alrtDlgBldr.show();

                        }

                    }
                    catch (WindowManager.BadTokenException e){

                        // A BadTokenException from the window manager, such as when the window
                        // token is no longer valid, is printed the same way as any other
                        // exception.
                        e.printStackTrace();

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }

            }, delay);

        }
        catch (Exception e){

            e.printStackTrace();

        }

        return true;

    }

    /**
     * A null or literal "" title, or a null or empty button text, becomes " ". The message is
     * passed as given.
     */
    public boolean showDialog(String title, final String message,
                              String posBtnTxt) throws Exception {
        if(title == null || title == ""){

            title = " ";

        }

        if(posBtnTxt == null || posBtnTxt.isEmpty()){

            posBtnTxt = " ";

        }

        // Unlike the other overloads, this one is always non-cancelable, so the user can close it
        // only with the positive button. Nothing here is caught, so any exception from building or
        // from show() reaches the caller.
        AlertDialog.Builder alrtDlgBldr = new AlertDialog.Builder(context);
        this.alrtDlgBldr = alrtDlgBldr;

        alrtDlgBldr.setTitle(title);

        alrtDlgBldr.setMessage(message);

        alrtDlgBldr.setPositiveButton(posBtnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    actnPositive.execute();

                }
                catch (Exception e){

                    e.printStackTrace();

                }

            }
        });

        alrtDlgBldr.setCancelable(false);

        alrtDlgBldr.show();

        return true;

    }

    /**
     * Message-only shortcut: the title is "Undefined", the buttons are "OK" and "Cancel", the
     * dialog is cancelable and there is no icon.
     */
    public boolean showDialog(final String message) throws Exception {

        return showDialog("Undefined", message, "OK",
                "Cancel");

    }

    /**
     * A null or empty message still shows a toast with empty text rather than being skipped.
     */
    public void showToast(String msg) throws Exception {

        if(msg == null) {

            runToast("");
            return;

        }

        if(msg.isEmpty()) {

            runToast("");
            return;

        }

        this.runToast(msg);

    }

    /**
     * The duration is in milliseconds and bounds how long the timer keeps calling show() on the
     * same short toast, about once a second. With 3000, show() is called near 3000, 2000 and 1000
     * ms left, then once more at finish. A null message shows nothing here, and exceptions reach
     * the caller.
     */
    public void showToast(final String msg, int duration) throws Exception {

        if(msg == null) {

            return;

        }

        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();

        CountDownTimer cntDwnTmr = new CountDownTimer(duration, DateUtils.SECOND_IN_MILLIS) {

            @Override
            public void onTick(long millisUntilFinished) {

                try {

                    toast.show();

                }
                catch (Exception e){

                    e.printStackTrace();

                }

            }


            @Override
            public void onFinish() {

                try {

                    toast.show();

                }
                catch (Exception e){

                    e.printStackTrace();

                }

            }

        };

        cntDwnTmr.start();

    }

    /**
     * Shows an empty toast for a null or empty message, and nothing when the context is null.
     */
    public static void showToast(Context context, String msg) throws Exception {

        if(msg == null) {

            runToast(context, "");
            return;

        }

        if(msg.isEmpty()) {

            runToast(context, "");
            return;

        }

        runToast(context, msg);

    }

    /**
     * The message checks and runToast run on the main thread after 10 ms, so a release() within
     * that window leaves the context null and the toast is skipped.
     */
    public void showToastDelayed(final String msg) {

        try {

            Handler handler = new Handler(Looper.getMainLooper());
            final long delay = 10;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        if(msg == null) {

                            runToast("");
                            return;

                        }

                        if(msg.isEmpty()) {

                            runToast("");
                            return;

                        }

                        runToast(msg);

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            }, delay);

        }
        catch (Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Uses the same re-show timer as showToast(msg, duration), but builds it inside the posted
     * runnable, so the toast and timer are created on the main thread. A null message shows an
     * empty toast instead of nothing, and failures are printed rather than thrown.
     */
    public void showToastDelayed(final String msg, final int duration) {

        try {

            Handler handler = new Handler(Looper.getMainLooper());
            final long delay = 10;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        final Toast toast;

                        if(msg == null) {

                            toast = prepToast("");

                        }else if(msg.isEmpty()) {

                            toast = prepToast("");

                        }else {

                            toast = prepToast(msg);

                        }

                        toast.show();

                        CountDownTimer cntDwnTmr = new CountDownTimer(duration, DateUtils.SECOND_IN_MILLIS) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                                try{

                                    toast.show();

                                }
                                catch (Exception e){

                                    e.printStackTrace();

                                }

                            }

                            @Override
                            public void onFinish() {

                                try{

                                    toast.show();

                                }
                                catch (Exception e){

                                    e.printStackTrace();

                                }

                            }

                        };

                        cntDwnTmr.start();

                    }
                    catch (Exception e){

                        e.printStackTrace();

                    }

                }
            }, delay);

        }
        catch (Exception e){

            e.printStackTrace();

        }

    }

}
