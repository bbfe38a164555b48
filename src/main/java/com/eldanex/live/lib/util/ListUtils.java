/*
 * Index-range helpers that copy into or remove from part of a List in place.
 */
package com.eldanex.live.lib.util;

import java.util.Iterator;
import java.util.List;

public class ListUtils {

    public static <T> void copyRange(List<T> target, int targetPos, List<T> source, int srcPos, int count){
        // A targetPos past the end is clamped, so copying appends. Existing positions are
        // overwritten: target [a,b,c] with targetPos 2 and source [x,y,z], count 3, gives
        // [a,b,x,y,z].
        if(targetPos > target.size()) targetPos = target.size();

        for(int i = srcPos, end = srcPos + count, posTarget = targetPos; i < end; i++, posTarget++){
            if(posTarget >= target.size()){
                target.add(source.get(i));
            }else{
                target.set(posTarget, source.get(i));
            }
        }
    }

    public static <T> void removeRange(List<T> list, int startIndex, int length){
        Iterator<T> it = list.iterator();
        int count = list.size();
        // Elements are visited only while index < length, so the removed indexes run from
        // startIndex to length - 1. E.g. five items with startIndex 1 and length 3 lose indexes 1
        // and 2.
        if(count == 0 || count < startIndex)
            return;
        int index = 0;
        while (it.hasNext() && index < length) {
            it.next();
            int lastIndex = index++;
            if (lastIndex >= startIndex)
                it.remove();
        }
    }

    /**
     * Removes each element from startIndex to the end through the iterator, avoiding
     * ConcurrentModificationException; e.g. [a,b,c,d] with startIndex 2 gives [a,b].
     */
    public static <T> void removeFrom(List<T> list, int startIndex){
        Iterator<T> it = list.iterator();
        int count = list.size();
        int index = 0;
        while (it.hasNext()) {
            it.next();
            int lastIndex = index++;
            if (lastIndex >= startIndex)
                it.remove();
        }
    }
    
}
