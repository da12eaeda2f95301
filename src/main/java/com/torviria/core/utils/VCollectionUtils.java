/*
 * Null-tolerant helpers for collections, arrays, lists and maps. Each one checks for a null
 * container, or an index outside 0 to length-1, and then returns a default (null, 0, true or a
 * supplied value) or does nothing instead of indexing.
 */
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Collection操作
 *
 * 入参不合法时不抛出异常，返回默认值
 */
public class VCollectionUtils {
    public VCollectionUtils(){}
    /****************************************************************************
                                        Collection                                       
    ****************************************************************************/
    /**
     *  把 fromCollection 的元素加到 toCollection 中，使 toCollection 多出来元素
     */
    public static <T>void addAllTo(Collection<T> toCollection, Collection<T> fromCollection){
        // Either argument being null makes the call a no-op; duplicates are added as the target
        // collection's addAll allows.
        if( toCollection==null ){
            return;
        }
        if( fromCollection==null ){
            return;
        }
        toCollection.addAll(fromCollection);
    }
    /**
     *   replace the content of <summary>toCollection</summary> with the content of <summary>fromCollection</summary>.
     */
    public static <T>void replaceAll(Collection<T> toCollection, Collection<T> fromCollection){
        // The target is cleared before copying, so passing the same collection as both arguments
        // leaves it empty.
        if( toCollection==null ){
            return;
        }
        if( fromCollection==null ){
            return;
        }
        toCollection.clear();
        toCollection.addAll(fromCollection);
    }
    /**************************************** array ****************************************/
    public static int getIntOrDefault(int[] value,int index,int defaultValue){
        // Example: for {4, 7}, index 1 gives 7, while index 2 or -1 gives defaultValue.
        if( null == value ){
            return defaultValue;
        }
        if( index<0||index>=value.length ){
            return defaultValue;
        }
        return value[index];
    }
    /**************************************** List ****************************************/
    public static <T>T getListElement(List<T> value, int index){
        if( null == value ){
            return null;
        }
        if( index<0||index>=value.size() ){
            return null;
        }
        return value.get(index);
    }

    /**************************************** Map ****************************************/
    public static <K,V>V getMapValue(Map<K, V> value, K key){
        // Only a null map is guarded; a null key is passed straight to the map's get.
        if( null == value ){
            return null;
        }
        return value.get(key);
    }
    /**************************************** Array ****************************************/
    public static <T> T getArrayElement(T[] array,int index){
        // Uses null as the default, so a null slot and an out-of-range index look the same to the
        // caller.
        return getArrayElementOrDefault(array,index,null);
    }
    public static <T> T getArrayElementOrDefault(T[] array,int index,T defaultValue){
        if( null == array ){
            return defaultValue;
        }
        if( index<0||index>=array.length ){
            return defaultValue;
        }
        return array[index];
    }
    /**
     * 判断集合是否为空(null或无元素)
     * @param value 需要判断的集合
     * @param <T> 元素类型
     * @return <code>true</code> 无元素 <code>false</code> 有元素
     */
    public static <T> boolean isEmpty(Collection<T> value) {
        // True for null or size 0, false otherwise.
        return null == value ? true : value.size() > 0 ? false : true;
    }
    public static <T>int sizeOf(Collection<T> value){
        return null == value ? 0 : value.size();
    }
    public static <T>int lengthOf(T[] array){
        return null == array ? 0 : array.length;
    }
}
