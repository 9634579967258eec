/*
 * Empty Fragment subclass that adds no members to the support Fragment.
 */
package com.zenroro.tuidan.frag;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
