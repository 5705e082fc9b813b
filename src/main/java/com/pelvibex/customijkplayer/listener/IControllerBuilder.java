/*
 * Callbacks for brightness and volume progress changes and for ButtonType clicks.
 */
package com.pelvibex.customijkplayer.listener;

public interface IControllerBuilder {
    void functionChangeBrightness(int progress);

    void functionChangeVolume(int progress);

    void onButtonClick(ButtonType buttonType);

    enum ButtonType{
        DownLoad,Dlna,Collection
    }

}
