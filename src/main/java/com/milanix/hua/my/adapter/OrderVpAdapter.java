/*
 * Supplies five order-list pages to a ViewPager2, each created with a state derived from its
 * position and an empty second argument.
 */
package com.milanix.hua.my.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.milanix.hua.my.view.FrgOrder;

public class OrderVpAdapter extends FragmentStateAdapter {
    public OrderVpAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int state=position;
        // Positions above 1 skip state 2, so positions 0 to 4 map to states 0, 1, 3, 4 and 5.
        if (position>1){
            state=position+1;
        }
        return FrgOrder.newInstance(state,"");
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
