/*
 * Supplies the fragments behind the main tabs, one for each ViewPager2 position.
 */
package com.milanix.hua.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.milanix.hua.cart.FrgCart;
import com.milanix.hua.classify.view.FrgClassify;
import com.milanix.hua.home.view.FrgHome;
import com.milanix.hua.my.view.FrgMy;

public class MainVpAdapter extends FragmentStateAdapter {

    public MainVpAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Positions 1 to 3 pass their index as a string, for example "2" for the cart. Any
        // position from 3 up yields FrgMy.
        if (position == 0) {
            return FrgHome.newInstance("");
        } else if (position == 1) {
            return FrgClassify.newInstance("", position + "");
        } else if (position == 2) {
            return FrgCart.newInstance("", position + "");
        } else {
            return FrgMy.newInstance("", position + "");
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at four, matching the number of tabs MainActivity builds.
        return 4;
    }
}
