/*
 * Deprecated value holder for which screen parts a step shows (action bar, title bar, navigation
 * bar, next button) and for its title; it has plain getters and setters and no logic.
 */
package com.welsaza.gutschild.gutschild;

@Deprecated
public class GutschildProperties {

    private boolean hasActionbar;
    private boolean hasTitlebar;
    private boolean hasNavbar;
    private boolean hasNextButton;

    private String title;

    /**
     * The next-button flag is not a constructor argument, so it stays false until setHasNextButton
     * is called.
     */
    public GutschildProperties(boolean hasActionbar, boolean hasTitlebar, boolean hasNavbar, String title) {
        this.hasActionbar = hasActionbar;
        this.hasTitlebar = hasTitlebar;
        this.hasNavbar = hasNavbar;
        this.title = title;
    }

    public boolean isHasActionbar() {
        return hasActionbar;
    }

    public void setHasActionbar(boolean hasActionbar) {
        this.hasActionbar = hasActionbar;
    }

    public boolean isHasTitlebar() {
        return hasTitlebar;
    }

    public void setHasTitlebar(boolean hasTitlebar) {
        this.hasTitlebar = hasTitlebar;
    }

    public boolean isHasNavbar() {
        return hasNavbar;
    }

    public void setHasNavbar(boolean hasNavbar) {
        this.hasNavbar = hasNavbar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasNextButton() {
        return hasNextButton;
    }

    public void setHasNextButton(boolean hasNextButton) {
        this.hasNextButton = hasNextButton;
    }
}
