package com.milanix.hua.home.module;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * A search chip or a section header; the object is the String shown.
 */
public class SearchBean extends JSectionEntity {

    private boolean isHeader;
    private Object object;

    public SearchBean(boolean isHeader, Object object) {
        this.isHeader = isHeader;
        this.object = object;
    }

    public SearchBean(Object object) {
        this(false, object);
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public Object getObject() {
        return object;
    }
}
