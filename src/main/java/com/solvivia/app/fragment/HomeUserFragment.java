/*
 * Fragment that supplies the fragment_home_user layout and does no setup in main.
 */
package com.solvivia.app.fragment;

import com.solvivia.app.R;

public class HomeUserFragment extends AbsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user;
    }

    @Override
    protected void main() {

    }

}
