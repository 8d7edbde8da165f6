package com.fensarel.weatherapp.bean.photo;

import java.util.List;

/**
 * Answer of the photo tag list.
 */
public class TagsResponse {
    private List<ContentData> content;

    public List<ContentData> getContent() {
        return content;
    }
}
