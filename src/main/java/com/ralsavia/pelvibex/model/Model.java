package com.ralsavia.pelvibex.model;

/**
 * 模型基类
 *
 */

public class Model {
}
