package com.ralsavia.common.bindingAdapter.function;

/**
 * Two-argument counterpart of Function; one abstract method, so usable as a lambda target.
 */
public interface BiFunction<T,U, R> {

    /**
     * 使用函数处理T类型和U类型的参数并返回R类型的结果
     * @param t T类型的参数
     * @param u U类型的参数
     * @return R类型的结果
     */
    R apply(T t,U u);

}
