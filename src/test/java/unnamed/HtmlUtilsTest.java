/*
 * Checks that HtmlUtils.fromBodyHtml drops style and script blocks, including ones whose contents
 * span lines, and that the newline after Terms and the following space collapse into one space.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

    @Test
    public void styleAndScriptBlocksOverSeveralLinesAreNotShown() {
        String html = "<html><body><style>h1 { margin: 0; }</style>Terms\n<style>\np { color: red; }\n</style>"
                + "<script>\nvar shown = 1;\n</script> and Policy</body></html>";
        assertEquals("Terms and Policy", HtmlUtils.fromBodyHtml(html).toString());
    }
}
