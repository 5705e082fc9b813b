package com.ralsavia.pelvibex.dic;

/**
 * STATUS_NORMAL means no result, neither right nor wrong.
 */
public enum QuizAnswerStatus {
    STATUS_RIGHT,   // 正确
    STATUS_WRONG,   // 错误
    STATUS_NORMAL   // 无
}
