package com.ralsavia.common.bindingAdapter.function;

/**
 * Single-argument function interface; one abstract method, so usable as a lambda target.
 */
public interface Function<T, R> {

    /**
     * 使用函数处理T类型的参数并返回R类型的结果
     * @param t T类型的参数
     * @return R类型的结果
     */
    R apply(T t);

}
