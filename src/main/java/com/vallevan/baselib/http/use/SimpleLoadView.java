/*
 * LoadView whose layout is the library's base_load_view resource.
 */
package com.vallevan.baselib.http.use;

import com.vallevan.baselib.R;

public class SimpleLoadView implements LoadView {
    @Override
    public int getLayoutId() {
        return R.layout.base_load_view;
    }
}
