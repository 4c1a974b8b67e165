/*
 * Supplies three coupon-list pages to a ViewPager2, each built from the same transmit object with
 * a type one above its position, so pages 0, 1 and 2 get types 1, 2 and 3.
 */
package com.milanix.hua.my.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.milanix.hua.my.module.CouponsTransmit;
import com.milanix.hua.my.view.FrgCoupons;

public class CouponsVpAdapter extends FragmentStateAdapter {
    private FrgCoupons frgCoupons;
    private CouponsTransmit couponsTransmit;

    public CouponsVpAdapter(@NonNull FragmentActivity fragmentActivity,CouponsTransmit couponsTransmit) {
        super(fragmentActivity);
        this.couponsTransmit=couponsTransmit;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        frgCoupons=FrgCoupons.newInstance(couponsTransmit,position+1);
        return frgCoupons;
    }

    /**
     * Returns the fragment most recently built by createFragment, or null before any is built;
     * this need not be the page on screen.
     */
    public Fragment getFragment(){
        return frgCoupons;
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
