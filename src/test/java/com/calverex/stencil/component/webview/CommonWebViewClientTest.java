/*
 * Tests how CommonWebViewClient answers an SSL error. When it is given an Activity, it shows a
 * dialog whose negative button cancels and whose positive button proceeds. When it is given only
 * the application context, no dialog appears and the load is cancelled at once. The error itself
 * is passed as null throughout.
 */
package com.calverex.stencil.component.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewClientTest {

    /**
     * Records which SslErrorHandler answer the client gave; answer stays null if neither method is
     * called.
     */
    private static class Handler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    @Test
    public void anSslErrorAsksTheUserWhetherToGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        CommonWebViewClient client = new CommonWebViewClient(activity);

        Handler handler = new Handler();
        client.onReceivedSslError(web, handler, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Idling lets the dialog finish showing before its message view is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.calverex.smart.browser.R.string.panel_wb_warning_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", handler.answer);

        Handler again = new Handler();
        // A second error on the same client opens a new dialog, and its positive button proceeds.
        client.onReceivedSslError(web, again, null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("proceed", again.answer);
    }

    @Test
    public void withoutAScreenTheErrorCancelsTheLoad() {
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        Handler handler = new Handler();
        new CommonWebViewClient(RuntimeEnvironment.getApplication()).onReceivedSslError(web, handler, null);
        // No dialog was recorded, yet the handler was cancelled without any user choice.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("cancel", handler.answer);
    }
}
