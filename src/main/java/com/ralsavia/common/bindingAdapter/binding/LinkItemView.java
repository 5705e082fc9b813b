/*
 * Builds one Linker per map entry, in the map's iteration order, from a predicate on objects and
 * that entry's int value; an empty map gives an empty list.
 */
package com.ralsavia.common.bindingAdapter.binding;

import com.ralsavia.common.bindingAdapter.function.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 支持每个item的样式灵活配置
 */
public class  LinkItemView {

    public  List<Linker> convert(Map<Class,Integer> stringListMap) {
        List<Linker> linkers=new ArrayList<>();
        for (Map.Entry<Class,Integer>item:stringListMap.entrySet()) {
            Class key=item.getKey();
            int layout=item.getValue();
            linkers.add(new Linker(o -> {
                if (o!=null){
                   // Only simple names are compared, so a subclass of the key does not match while
                   // a same-named class from another package does.
                   return o.getClass().getSimpleName().equals(key.getSimpleName());
                }
                return false;
            }, layout));
        }
        return linkers;
    }
}
