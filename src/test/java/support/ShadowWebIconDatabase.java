package support;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's web icon database, which Robolectric lacks (it has no WebView provider); clearing
 * the web caches (account deletion) asks for it.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    @Implementation
    protected static WebIconDatabase getInstance() {
        return new WebIconDatabase() {
            public void open(String path) {
            }

            public void close() {
            }

            public void removeAllIcons() {
            }

            public void requestIconForPageUrl(String url, IconListener listener) {
            }

            public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
            }

            public void retainIconForPageUrl(String url) {
            }

            public void releaseIconForPageUrl(String url) {
            }
        };
    }
}
