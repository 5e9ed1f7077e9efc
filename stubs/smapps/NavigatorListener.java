/*
 * Stand-in for the smapps ad SDK, which no registry serves: only what the game calls.
 */
package smapps;

public interface NavigatorListener {
    void startSelectedScreen(int state);

    void requestRepaint();
}
