package com.aldelio.mindmapping.utils;

import com.aldelio.mindmapping.entiies.MindMap;

import java.util.Comparator;

/**
 * Orders maps by modified date, oldest first.
 */
public class DateComparator implements Comparator<MindMap> {
    @Override
    public int compare(MindMap map1, MindMap map2) {
        // Throws NullPointerException when either map has no modified date.
        return map1.getDateModified().compareTo(map2.getDateModified());
    }
}
