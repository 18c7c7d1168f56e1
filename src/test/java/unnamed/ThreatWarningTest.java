package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.ui.OpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThreatWarningTest {

    @Test
    public void reportedLinkWarnsAndOpenAnywayGoesOnToThePage() throws Exception {
        SdkTestSupport.installHosts("malware.example\n");

        Application app = RuntimeEnvironment.getApplication();
        String url = "http://malware.example/login";
        QrContentRouter.openContent(app, url, false);
        OpenUrlActivity screen = Robolectric.buildActivity(OpenUrlActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(screen.getString(R.string.threat_view_text_line_1),
                ((TextView) screen.findViewById(R.id.threat_text_line_1)).getText().toString());

        screen.findViewById(R.id.threat_open_button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
