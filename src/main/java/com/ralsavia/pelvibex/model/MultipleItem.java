package com.ralsavia.pelvibex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 直播有两种类型的item  需要使用MultipleItem 对数据进行封装
 */

public abstract class MultipleItem implements MultiItemEntity {


}
