/*
 * Named list of string items with a default item and a current item; currentItem starts as the
 * default and is a plain public field.
 */
package com.zenroro.tuidan.details.playlist;

import android.text.TextUtils;

import java.util.List;

public class Playlist  {

    public String name;
    public List<String> items;
    public String defaultItem;

    public String currentItem;

    public Playlist(String name,List<String> items,String defaultItem) {
        this.name = name;
        this.items = items;
        this.defaultItem = defaultItem;
        this.currentItem = defaultItem;
    }

    /**
     * Returns items[(size + deltaIndex) % size], counting from the start of the list and wrapping
     * once. With 4 items, 1 gives items[1], -1 gives items[3] and 5 gives items[1]. Below -size
     * the remainder is negative and clamps to items[0]. Returns null for a null or empty list.
     */
    public String getItemAt( int deltaIndex ) {
        if( items!=null && !items.isEmpty()) {
            // circle the index
            int index = Math.max(0, (items.size() + deltaIndex) % items.size());
            if( index>=0 && index<items.size() ) {
                return items.get(index);
            }
        }
        return null;
    }

    /**
     * Returns the first match. When nothing matches or items is null it returns 0, the same as a
     * match at the first item.
     */
    public int indexOf(String content) {
        if( items!=null) {
            for( int i = 0;i<items.size();i++ ) {
                if( TextUtils.equals(content,items.get(i)) ) {
                    return i;
                }
            }
        }
        return 0;
    }
}
