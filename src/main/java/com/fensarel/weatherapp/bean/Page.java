package com.fensarel.weatherapp.bean;

import java.util.List;

/**
 * One page of a paged server list (Spring Data page JSON): content, page number (from 0), page size, last page.
 */
public class Page<T> {
    private List<T> content;
    private int number;
    private int size;
    private int totalPages;
    private long totalElements;
    private boolean last;

    public List<T> getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public boolean isLast() {
        return last;
    }
}
