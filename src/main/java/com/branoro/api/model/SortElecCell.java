/*
 * Orders QueryElecCell items by electricity value, largest first: values 5 and 3 compare to -1,
 * which puts 5 ahead.
 */
package com.branoro.api.model;

import java.util.Comparator;

/**
 * 按用电量从大到小排序
 */

public class SortElecCell implements Comparator<QueryElecCell> {

    @Override
    public int compare(QueryElecCell lhs, QueryElecCell rhs) {
        return (lhs.getElecValue() - rhs.getElecValue()) > 0? -1:(lhs.getElecValue() - rhs.getElecValue()) < 0?1:0;
    }

}
