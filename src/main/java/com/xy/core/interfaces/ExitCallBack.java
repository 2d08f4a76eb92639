/*
 * Callback reporting the player's choice to exit the game or keep playing.
 */
package com.xy.core.interfaces;

/**
 * 退出回调
 */
public interface ExitCallBack {
    void onExitGame();

    void onContinueGame();
}
