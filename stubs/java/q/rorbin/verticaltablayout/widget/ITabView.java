/** Stand-in for q.rorbin VerticalTabLayout (tab view contract): the title, icon and badge descriptions a TabAdapter hands out, and what a tab view does with them. */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    ITabView setTitle(TabTitle title);

    ITabView setIcon(TabIcon icon);

    ITabView setBadge(TabBadge badge);

    /** The title text and its colors when the tab is selected and when it is not. */
    class TabTitle {
        final String content;
        final int colorSelected;
        final int colorNormal;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /** A tab icon. The app gives none (null), so it carries nothing yet. */
    class TabIcon {
    }

    /** A tab badge. The app only builds empty ones, which show nothing. */
    class TabBadge {
        private TabBadge() {
        }

        public static class Builder {
            public TabBadge build() {
                return new TabBadge();
            }
        }
    }
}
