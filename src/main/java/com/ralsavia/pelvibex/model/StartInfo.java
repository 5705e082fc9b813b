package com.ralsavia.pelvibex.model;

/**
 * 启动页信息
 */

class StartInfo {
}
