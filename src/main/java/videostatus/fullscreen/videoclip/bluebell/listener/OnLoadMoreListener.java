/*
 * Callback interface whose only method, onLoad, takes no arguments and returns nothing.
 */
package videostatus.fullscreen.videoclip.bluebell.listener;

public interface OnLoadMoreListener {

    public void onLoad();
}
