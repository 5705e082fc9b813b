package com.ralsavia.pelvibex.manager.download;

/**
 * 下载信息
 */
public class DownLoadInfo {
}
