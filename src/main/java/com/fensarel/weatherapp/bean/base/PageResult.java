/*
 * Holds one page of a server list with its total, page number, size and whether more pages follow.
 */
package com.fensarel.weatherapp.bean.base;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a server list (PageHelper JSON: list, total, pageNum, size, hasNextPage).
 */
public class PageResult<T> implements Serializable {
    /**
     * Gson fills content from a "content" key or else from "list", so both {"content":[...]} and
     * {"list":[...]} work.
     */
    @SerializedName(value = "content", alternate = {"list"})
    private List<T> content;
    private long total;
    private int pageNum;
    private int size;
    private boolean hasNextPage;

    public List<T> getContent() {
        return content;
    }

    public long getTotal() {
        return total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getSize() {
        return size;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }
}
