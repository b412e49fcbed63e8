// Stand-in for flipview (se.emilsjolander.flipview), which is not served here: only the members
// this app calls, written from its callers.
package se.emilsjolander.flipview;

/**
 * How a FlipView shows a drag past its first or last page.
 */
public enum OverFlipMode {
    /** A glow at the edge the drag pulls against. */
    GLOW
}
