/*
 * Adds callbacks for UI actions such as back, share, chat, full screen, panels and blank-area
 * clicks, and redeclares onVideoStart with the same signature.
 */
package com.pelvibex.customijkplayer.listener;

public interface StandardMediaAllCallBackListener extends MediaAllCallBackListener {
    void onFunctionCollect();
    void onFunctionNextVideo();
    void onFunctionCheckVideo(int position, boolean isLiveStreaming);
    void onFunctionDlnaVideo();
    void onClickShare();

    void onClickBack();
    void onClickChat();
    void onClearDanmuView(boolean clear);

    void onClickFull();
    void onClickShowPanel();
    void onShowPanel();

    void onClickBlank(String url, Object... objects);
    void onClickBlankFullscreen(String url, Object... objects);

    @Override
    void onVideoStart( String url, Object... objects);
}
