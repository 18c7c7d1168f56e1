/*
 * Menu item for AboutMainView whose title is a fixed string given at construction and returned
 * unchanged.
 */
package unnamed;

import com.dorrarex.uikit2.components.about.AboutMainView;

public class AboutTitleProvider implements AboutMainView.MenuItem {
    private final String title;

    public AboutTitleProvider(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
