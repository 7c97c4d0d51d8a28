// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: only what the app calls.
package com.app.hubert.guide.model;

/** A layout placed beside a highlighted view: gravity says on which side, padding how far from it. */
public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
