package com.vallevan.baselib.base;

/**
 * Marks a host that BaseFragment keeps as mListener.
 */
public interface ISwitchFrgListener {
}
