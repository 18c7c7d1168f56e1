/*
 * Fixes the type codes QrContentRouter.detectType gives for common QR payload forms and the
 * address extractUrl takes from bookmarks and bare hosts. It also checks that handleContent opens
 * no screen for a phone number or for empty text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QrContentRouterTest {

    @Test
    public void detectTypeSortsScannedText() {
        assertEquals(1, QrContentRouter.detectType("Hello world"));
        assertEquals(3, QrContentRouter.detectType("https://example.com"));
        // A bare host gets the same code as a full address, and so does text after URLTO:, while
        // URL: followed by text that is not an address gets the plain-text code 1.
        assertEquals(3, QrContentRouter.detectType("example.com"));
        assertEquals(3, QrContentRouter.detectType("URLTO:https://example.com"));
        assertEquals(1, QrContentRouter.detectType("URL:not a link"));
        assertEquals(2, QrContentRouter.detectType("BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nEND:VCARD"));
        // Lowercase mecard gets the same code as the uppercase vCard form above, so this prefix is
        // matched without regard to case.
        assertEquals(2, QrContentRouter.detectType("mecard:N:Doe,John;;"));
        assertEquals(4, QrContentRouter.detectType("WIFI:T:WPA;S:HomeNet;P:secret123;;"));
        // VEVENT and VCALENDAR give different codes, 10 and 5.
        assertEquals(10, QrContentRouter.detectType("BEGIN:VEVENT\nSUMMARY:Launch\nEND:VEVENT"));
        assertEquals(5, QrContentRouter.detectType("BEGIN:VCALENDAR"));
        assertEquals(6, QrContentRouter.detectType("mailto:jane@example.com"));
        assertEquals(7, QrContentRouter.detectType("TEL:5551234"));
        assertEquals(8, QrContentRouter.detectType("SMSTO:5551234:hi"));
        assertEquals(12, QrContentRouter.detectType("market://details?id=x"));
        assertEquals(13, QrContentRouter.detectType("geo:1,2"));
    }

    @Test
    public void extractUrlTakesTheBookmarkField() {
        assertEquals("http://example.com", QrContentRouter.extractUrl("MEBKM:TITLE:Ex;url:http://example.com;;"));
        assertEquals("http://example.com", QrContentRouter.extractUrl("example.com"));
        // An empty URL: payload gives null rather than an empty string.
        assertNull(QrContentRouter.extractUrl("URL:"));
    }

    @Test
    public void unsupportedContentOpensNoScreen() {
        // Both calls return false, and no activity is started.
        assertFalse(QrContentRouter.handleContent(RuntimeEnvironment.getApplication(), "TEL:5551234", false, false, -1));
        assertFalse(QrContentRouter.handleContent(RuntimeEnvironment.getApplication(), "", false, false, -1));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
