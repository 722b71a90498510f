package valradex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.valradex.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import support.Host;

/**
 * Plays the WebView's part for the older program's browser screens (Robolectric loads no page): reads
 * the page the screen's WebView last loaded from the stand-in server, and taps a link of it by handing
 * the link's address to the screen's WebViewClient, as the WebView does for a tapped link.
 */
final class Pages {
    private Pages() {
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    static String url(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** The text of the page the screen shows. */
    static String text(Activity screen) {
        try (InputStream in = new URL(URI.create(url(screen)).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address of the first link with the given text on the shown page. */
    static String link(Activity screen, String linkText) {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(linkText) + "</a>").matcher(text(screen));
        assertTrue("no link " + linkText + " on " + url(screen), m.find());
        return URI.create(url(screen)).resolve(m.group(1)).toString();
    }

    /** Hands an address to the screen's WebViewClient, as the WebView does for a tapped link. */
    static void open(Activity screen, String link) {
        WebView webView = webView(screen);
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
    }

    /** Taps the first link with the given text on the shown page, then lets the program go on. */
    static void tap(Host host, String linkText) {
        open(host.current(), link(host.current(), linkText));
        host.pump();
    }
}
